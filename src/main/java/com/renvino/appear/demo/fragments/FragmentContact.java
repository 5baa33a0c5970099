/*
 * Shows a business contact card built from the BeanHome's contact data: messenger ids, extra info,
 * address, a map button, and one tappable row for each comma-separated phone number and email.
 * Rows whose value is empty are hidden, and with no contact data at all every row and the
 * add-contact button are hidden. Tapping a messenger copies its id and opens that app, or for
 * WhatsApp opens a chat; the map button asks for directions. Adding the business to the device
 * contacts runs through ensurePermissions, the permission callback and addContact, which writes
 * one raw contact with its phones, WhatsApp number, emails and launcher icon in a single batch.
 */
package com.renvino.appear.demo.fragments;

import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iapps.libs.generics.GenericFragment;
import com.renvino.appear.R;
import com.renvino.appear.demo.helpers.BaseFragmentImb;
import com.renvino.appear.demo.helpers.Helper;
import com.renvino.appear.demo.objects.BeanHome;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import dradatec.imb.com.bridgelibs.Bean.BeanContact;
import dradatec.imb.com.bridgelibs.Converter;

public class FragmentContact extends BaseFragmentImb{

    /**
     * Supplied through param and read by setView, the click handlers and addContact; it must be
     * set before the view is built.
     */
    BeanHome item;
    AppCompatButton btnMap,btnAddContact;
    TextView tvAdditional,tvAddress,btnWhatsapp,btnBbm,btnTelegram,btnLine;
    LinearLayout llEmail,llAddress,llBtnEmail,llCall,llBtnCall,llInfo,llWhatsapp,llLine,llTelegram,llBbm;

    @Override
    public GenericFragment param(Object object) {
        item = (BeanHome)object;
        return super.param(object);
    }

    @Override
    public GenericFragment title(String title) {
        this.title = title;
        return super.title(title);
    }

    @Override
    public String pageTitle() {
        return title;
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_contact;
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }

    @Override
    public void setView(View v, Bundle savedInstanceState) {
        btnMap = (AppCompatButton) v.findViewById(R.id.btnMap);
        btnAddContact = (AppCompatButton) v.findViewById(R.id.btnAddContact);
        tvAdditional = (TextView) v.findViewById(R.id.tvAdditional);
        tvAddress = (TextView) v.findViewById(R.id.tvAddress);
        btnWhatsapp = (TextView) v.findViewById(R.id.btnWhatsapp);
        btnLine = (TextView) v.findViewById(R.id.btnLine);
        btnBbm = (TextView) v.findViewById(R.id.btnBbm);
        btnTelegram = (TextView) v.findViewById(R.id.btnTelegram);
        llBtnCall = (LinearLayout)v.findViewById(R.id.llBtnCall);
        llBtnEmail = (LinearLayout)v.findViewById(R.id.llBtnEmail);
        llCall = (LinearLayout) v.findViewById(R.id.llCall);
        llEmail = (LinearLayout) v.findViewById(R.id.llEmail);
        llAddress = (LinearLayout) v.findViewById(R.id.llAddress);
        llInfo = (LinearLayout) v.findViewById(R.id.llInfo);
        llWhatsapp = (LinearLayout) v.findViewById(R.id.llWhatsapp);
        llBbm = (LinearLayout) v.findViewById(R.id.llBbm);
        llLine = (LinearLayout) v.findViewById(R.id.llLine);
        llTelegram = (LinearLayout) v.findViewById(R.id.llTelegram);

        btnMap.setOnClickListener(this);
        btnWhatsapp.setOnClickListener(this);
        btnLine.setOnClickListener(this);
        btnBbm.setOnClickListener(this);
        btnTelegram.setOnClickListener(this);
        btnAddContact.setOnClickListener(this);

        BeanContact beanContact = item.getContact();
        // With no contact data every row is hidden. populateCall and populateEmail are skipped
        // because they read the contact without a null check.
        if(beanContact == null){
            btnAddContact.setVisibility(View.GONE);
            for(View row : new View[]{llWhatsapp, llLine, llTelegram, llBbm, llInfo, llAddress, btnMap, llCall, llEmail})
                row.setVisibility(View.GONE);
        }else{

            if(!Helper.isEmpty(beanContact.getWhatsapp()))
                btnWhatsapp.setText(beanContact.getWhatsapp());
            else
                llWhatsapp.setVisibility(View.GONE);

            if(!Helper.isEmpty(beanContact.getLine()))
                btnLine.setText(beanContact.getLine());
            else
                llLine.setVisibility(View.GONE);

            if(!Helper.isEmpty(beanContact.getTelegram()))
                btnTelegram.setText(beanContact.getTelegram());
            else
                llTelegram.setVisibility(View.GONE);

            if(!Helper.isEmpty(beanContact.getBbm()))
                btnBbm.setText(beanContact.getBbm());
            else
                llBbm.setVisibility(View.GONE);

            if(!Helper.isEmpty(beanContact.getAdditional()))
                tvAdditional.setText(beanContact.getAdditional());
            else
                llInfo.setVisibility(View.GONE);

            if(!Helper.isEmpty(beanContact.getAddress()))
                tvAddress.setText(beanContact.getAddress());
            else
                llAddress.setVisibility(View.GONE);

            // The map button needs both coordinates, because onClick parses each one into a double
            // for the directions intent.
            if(Helper.isEmpty(beanContact.getLongitude()) || Helper.isEmpty(beanContact.getLatitude()))
                btnMap.setVisibility(View.GONE);

            // Any literal $1 in the button text is replaced with the app name, so "Add $1" with
            // the app name Cafe reads "Add Cafe".
            btnAddContact.setText(btnAddContact.getText().toString().replace("$1",getHomeActivity().getAppName()));
            populateCall();
            populateEmail();
        }
    }

    private void populateCall(){
        if(Helper.isEmpty(item.getContact().getPhone()))
            llCall.setVisibility(View.GONE);
        else{
            // The value is split on commas without trimming: "111, 222" gives "111" and " 222",
            // and each is shown and dialled exactly as written.
            String phones [] = item.getContact().getPhone().split(",");
            for(final String phone : phones){
                // Each number gets its own inflated cell appended to llBtnCall. Because it is
                // inflated with a null parent, the layout params on the cell's root in XML are not
                // applied.
                View v = getActivity().getLayoutInflater().inflate(R.layout.cell_contact, null);
                TextView btn = (TextView) v.findViewById(R.id.btn);
                btn.setText(phone);
                // The listener captures this iteration's phone, so each cell dials its own number.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Helper.intentCall(getActivity(), phone);
                    }
                });
                llBtnCall.addView(v);
            }
        }
    }
    private void populateEmail(){
        if(Helper.isEmpty(item.getContact().getEmail()))
            llEmail.setVisibility(View.GONE);
        else{
            // Uses the same comma split as populateCall; each address gets its own cell that
            // passes it to Helper.intentEmail.
            String emails [] = item.getContact().getEmail().split(",");
            for(final String email : emails){
                View v = getActivity().getLayoutInflater().inflate(R.layout.cell_contact, null);
                TextView btn = (TextView) v.findViewById(R.id.btn);
                btn.setText(email);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Helper.intentEmail(getActivity(), email,"");
                    }
                });
                llBtnEmail.addView(v);
            }
        }
    }

    private void addContact(){
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Operation 0 creates the raw contact with no account name or type. Every later insert
        // uses withValueBackReference(RAW_CONTACT_ID, 0) to attach to the id this insert produces,
        // so it must stay first in the list.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        // The display name is the app name; when that is empty the contact is saved without a
        // structured name.
        if(!Helper.isEmpty(getHomeActivity().getAppName()))
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, getHomeActivity().getAppName())
                    .build());

        if(!Helper.isEmpty(item.getContact().getPhone())){
            String numbers [] = item.getContact().getPhone().split(",");
            // Each comma-separated number becomes its own mobile phone row, split as in
            // populateCall.
            for(String number : numbers){
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                        .build());
            }
        }
        if(!Helper.isEmpty(item.getContact().getWhatsapp())){
            // The WhatsApp value is stored whole, without splitting, as one more mobile number.
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, item.getContact().getWhatsapp())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
        }
        if(!Helper.isEmpty(item.getContact().getEmail())){
            String emails [] = item.getContact().getEmail().split(",");
            for(String email : emails){
                // Each email from the comma split is saved as a work address.
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Email.DATA, email)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                        .build());
            }
        }
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Bitmap mBitmap = null;
            // The launcher icon becomes the contact photo. If the drawable is not a
            // BitmapDrawable, the cast throws; the outer catch prints the error and the batch goes
            // on without a photo.
            Drawable myDrawable = getResources().getDrawable(R.mipmap.ic_launcher);
            if(myDrawable != null)
                mBitmap = ((BitmapDrawable) myDrawable).getBitmap();
            if(mBitmap != null){
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                // The photo is added only when a bitmap exists. PNG is lossless, so the quality
                // value of 100 has no effect, and IS_SUPER_PRIMARY makes this photo the contact's
                // default.
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.IS_SUPER_PRIMARY, 1)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, stream.toByteArray())
                        .build());
                try {
                    stream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // All collected rows are applied in one call. On any exception the toast shows the
            // exception's message instead of the success text.
            getActivity().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            Toast.makeText(getActivity(), getHomeActivity().getAppName().trim() + " is added to your contact", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Exception: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.btnWhatsapp){
            openWhatsappContact(item.getContact().getWhatsapp());
        }else if(v.getId() == R.id.btnLine){
            openLine(item.getContact().getLine());
        }else if(v.getId() == R.id.btnBbm){
            openBbm(item.getContact().getBbm());
        }else if(v.getId() == R.id.btnTelegram){
            openTelegram(item.getContact().getTelegram());
        }else if(v.getId() == R.id.btnAddContact){
            ensurePermissions();
        }else if(v.getId() == R.id.btnMap){
            // Reachable only when setView found both coordinates non-empty and left the button
            // visible.
            Helper.intentDirection(getActivity(),
                    Double.parseDouble(item.getContact().getLatitude()),
                    Double.parseDouble(item.getContact().getLongitude()));
        }
    }

    @Override
    public void contentResponse(JSONObject json) {
        super.contentResponse(json);
        try {
            // Only the model is replaced here; the rows that setView filled are not refreshed by
            // this method.
            item.setContact(Converter.toContact(json.getJSONObject("results").getJSONObject("content_inhalt")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult, so only this
     * request's answer can lead to addContact.
     */
    private static final int REQUEST_CODE_CONTACT = 1717;
    private void ensurePermissions() {
        // Only WRITE_CONTACTS is checked, but read and write are requested together; when write is
        // already granted the contact is added straight away.
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{android.Manifest.permission.WRITE_CONTACTS,android.Manifest.permission.READ_CONTACTS},
                    REQUEST_CODE_CONTACT);
        } else {
            addContact();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_CONTACT: {
                // An empty result array means the request was interrupted and counts as a denial.
                // Only index 0, the WRITE_CONTACTS entry requested by ensurePermissions, decides,
                // so READ_CONTACTS may still be denied when addContact runs.
                if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(getContext(), "To add contact please activate permissions", Toast.LENGTH_LONG).show();
                } else {
                    Log.d(getClass().getSimpleName(), "Permission Granted");
                    addContact();
                }
                return;
            }
        }
    }

    void openWhatsappContact(String number) {
        // The number is added to the contacts once, with their permission.
        if (!inContacts(number))
            ensurePermissions();
        // ensurePermissions above does not wait for an answer, so the chat starts in the same
        // call. ACTION_SENDTO with an smsto: URI, limited to the WhatsApp package, opens a chat
        // with this number, and the chooser gets an empty title.
        Uri uri = Uri.parse("smsto:" + number);
        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
        i.setPackage("com.whatsapp");
        startActivity(Intent.createChooser(i, ""));
    }
    /** Whether a contact holds this number; false while the contacts can't be read. */
    private boolean inContacts(String number) {
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
            return false;
        // PhoneLookup matches the number against stored contact numbers; Uri.encode keeps
        // characters such as + and spaces inside a single path segment.
        Cursor c = getActivity().getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
        if (c == null)
            return false;
        try {
            // True when at least one contact matches; the finally closes the cursor on every path.
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }
    /**
     * LINE, BBM and Telegram are opened without a target, so the id is copied to the clipboard
     * first for the user to paste there.
     */
    void openLine(String line){
        Helper.copyToClipboardCo(getActivity(), line, "Line id copied to clipboard");
        Helper.intentLine(getActivity());
    }
    void openBbm(String bbm){
        Helper.copyToClipboardCo(getActivity(), bbm, "Pin copied to clipboard");
        Helper.intentBbm(getActivity());
    }
    void openTelegram(String tel){
        Helper.copyToClipboardCo(getActivity(), tel, "Telegram id copied to clipboard");
        Helper.intentTelegram(getActivity());
    }
}
