/*
 * Shows one content page inside a parallax layout: a page title, an item title, an HTML
 * description and a row of action buttons, all driven by data the hosting FragmentA passes in
 * through params. setView binds the views, sizes a spacer to the parent's flexible-space height,
 * restores any saved scroll offset and then builds the buttons from flags on parent.bean. Scroll
 * changes go through updateFlexibleSpace, which records the offset in scrollY and reports it back
 * to the parent through onScrollChanged. params must run before setView because both read parent.
 */
package com.renvino.appear.demo.fragments;

import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.helpers.BaseHelper;
import com.renvino.appear.R;
import com.renvino.appear.demo.TestParallax.FlexibleSpaceWithImageBaseFragment;
import com.renvino.appear.demo.helpers.Helper;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class FragmentAContent extends FlexibleSpaceWithImageBaseFragment<ObservableScrollView>{

    HtmlTextView tvDesc;
    TextView tvTitle,tvTitlePage;
    String title,content,titlePage;
    FragmentA parent;
    LinearLayout ll;
    /**
     * Last offset reported to the parent; updateFlexibleSpace keeps it at or below the scroll
     * view's current position.
     */
    public int scrollY;
    @Override
    public GenericFragment params(Object[] arrObj) {
        // Expects exactly this order: page title, item title, HTML content, then the hosting
        // FragmentA. A shorter array throws ArrayIndexOutOfBoundsException and a wrong element
        // type throws ClassCastException.
        titlePage = (String) arrObj[0];
        title = (String) arrObj[1];
        content = (String) arrObj[2];
        parent = (FragmentA) arrObj[3];

        return super.params(arrObj);
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_a_content;
    }

    @Override
    public String pageTitle() {
        return null;
    }

    @Override
    public int setMenuLayout() {
        return 0;
    }


    @Override
    public void setView(View view, Bundle savedInstanceState) {
        tvDesc = (HtmlTextView) view.findViewById(R.id.tvDesc);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitlePage = (TextView) view.findViewById(R.id.tvTitlePage);
        ll = (LinearLayout) view.findViewById(R.id.ll);
        // The spacer at the top of the scroll content is made as tall as the parent's flexible
        // header, so the text starts below it; parent must already be set by params.
        view.findViewById(R.id.viewSpace).getLayoutParams().height = parent.mFlexibleSpaceHeight;
        tvTitle.setText(title);
        tvDesc.setHtml(content);
        tvTitlePage.setText(titlePage);

        final ObservableScrollView scrollView = (ObservableScrollView) view.findViewById(R.id.scroll);
        // Touch events on the scroll view can be intercepted by the fragment's root view group.
        scrollView.setTouchInterceptionViewGroup((ViewGroup) view.findViewById(R.id.fragment_root));

        Bundle args = getArguments();
        // A saved offset is applied only after layout, because the content must be laid out before
        // scrollTo can reach that offset; the parent is told the same offset at once.
        if (args != null && args.containsKey(ARG_SCROLL_Y)) {
            final int scrollY = args.getInt(ARG_SCROLL_Y, 0);

            ScrollUtils.addOnGlobalLayoutListener(scrollView, new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, scrollY);
                }
            });
            updateFlexibleSpace(scrollY, view);
        } else {
            // With no saved offset the parent is told the offset is 0.
            updateFlexibleSpace(0, view);
        }

        // Callbacks are registered after the initial update, so this fragment receives only the
        // scroll events that come later.
        scrollView.setScrollViewCallbacks(this);
        actionButton();
    }

    /**
     * Appends one cell to ll for each flag set on parent.bean, in a fixed order: price, call,
     * email, share, invite, web, map, video. ll is made visible each time a cell is added, so it
     * shows whenever any flag is set. Each click handler reads the bean when it is clicked, not
     * when the button is built.
     */
    private void actionButton(){
        if(parent.bean.isPrice()){
            View v = getActivity().getLayoutInflater().inflate(R.layout.cell_a_price,null);
            // The price is replaced by its formatted form only when it parses as a number. The
            // result is written back into parent.bean, so other readers of the bean see the
            // formatted text. Text that does not parse is kept unchanged.
            try{
                Double val = Double.parseDouble(parent.bean.getPrice());
                parent.bean.setPrice(BaseHelper.formatRupiah(val));
            }catch(Exception e){

            }
            ((TextView)v.findViewById(R.id.tv)).setText(parent.bean.getPrice());
            ll.addView(v);
            ll.setVisibility(View.VISIBLE);
        }

        // The call button dials the bean's call value through Helper, labelled with the bean's
        // call text.
        if(parent.bean.isCall()){
        View v = getActivity().getLayoutInflater().inflate(R.layout.cell_a_btn,null);
            ((AppCompatButton)v.findViewById(R.id.btn)).setText(parent.bean.getCallText());

            ((AppCompatButton)v.findViewById(R.id.btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.intentCall(getActivity(),parent.bean.getCall());
                }
            });
            ll.addView(v);
            ll.setVisibility(View.VISIBLE);
        }

        if(parent.bean.isEmail()){
            View v = getActivity().getLayoutInflater().inflate(R.layout.cell_a_btn,null);
            ((AppCompatButton)v.findViewById(R.id.btn)).setText(parent.bean.getEmailText());
            ((AppCompatButton)v.findViewById(R.id.btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.intentEmail(getActivity(),parent.bean.getEmail(),"");
                }
            });
            ll.addView(v);
            ll.setVisibility(View.VISIBLE);
        }

        if(parent.bean.isShare()){
            View v = getActivity().getLayoutInflater().inflate(R.layout.cell_a_btn,null);
            ((AppCompatButton)v.findViewById(R.id.btn)).setText(parent.bean.getShareText());
            ((AppCompatButton)v.findViewById(R.id.btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares a plain-text message made of a fixed address followed by the app's
                    // own package name; the chooser title is the share button's label.
                    ShareCompat.IntentBuilder.from(getActivity())
                            .setText("https://play.google.com/store/apps/details?id=" +getActivity().getPackageName())
                            .setType("text/plain")
                            .setChooserTitle(parent.bean.getShareText())
                            .startChooser();
                }
            });
            ll.addView(v);
            ll.setVisibility(View.VISIBLE);
        }

        if(parent.bean.isInvite()){
            View v = getActivity().getLayoutInflater().inflate(R.layout.cell_a_btn,null);
            ((AppCompatButton)v.findViewById(R.id.btn)).setText(parent.bean.getInviteText());
            ((AppCompatButton)v.findViewById(R.id.btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Invite sends the same text as share and differs only in its label and
                    // chooser title.
                    ShareCompat.IntentBuilder.from(getActivity())
                            .setText("https://play.google.com/store/apps/details?id=" +getActivity().getPackageName())
                            .setType("text/plain")
                            .setChooserTitle(parent.bean.getInviteText())
                            .startChooser();
                }
            });
            ll.addView(v);
            ll.setVisibility(View.VISIBLE);
        }

        if(parent.bean.isWeb()){
            View v = getActivity().getLayoutInflater().inflate(R.layout.cell_a_btn,null);
            ((AppCompatButton)v.findViewById(R.id.btn)).setText(parent.bean.getWebsiteText());
            ((AppCompatButton)v.findViewById(R.id.btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.intentWeb(getActivity(),parent.bean.getWebsite());
                }
            });
            ll.addView(v);
            ll.setVisibility(View.VISIBLE);
        }

        if(parent.bean.isMap()){
            View v = getActivity().getLayoutInflater().inflate(R.layout.cell_a_btn,null);
            ((AppCompatButton)v.findViewById(R.id.btn)).setText(parent.bean.getMapText());
            ((AppCompatButton)v.findViewById(R.id.btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map value must be "latitude,longitude". Split with limit 2 keeps any
                    // further commas in the second part, which then fails to parse. Example:
                    // "-6.2,106.8" gives -6.2 and 106.8 for the directions intent, while "-6.2"
                    // has no second part and shows the invalid-location toast, as an empty value
                    // does.
                    if(BaseHelper.isEmpty(parent.bean.getMap())){
                        Toast.makeText(getContext(),"Invalid Location",Toast.LENGTH_SHORT).show();
                    }else {
                        String[] res = parent.bean.getMap().split(",", 2);
                        try {
                            Helper.intentDirection(getActivity(),Double.parseDouble(res[0]),Double.parseDouble(res[1]));
                        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                            // no comma, or a part that is no number
                            Toast.makeText(getContext(),"Invalid Location",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            ll.addView(v);
            ll.setVisibility(View.VISIBLE);
        }

        if(parent.bean.isVideo()){
            View v = getActivity().getLayoutInflater().inflate(R.layout.cell_a_btn,null);
            ((AppCompatButton)v.findViewById(R.id.btn)).setText(parent.bean.getVideoText());
            ((AppCompatButton)v.findViewById(R.id.btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored video value is reduced to an id by Helper.getYoutubeId before the
                    // player intent is built.
                    Helper.intentYoutubeVideo(getContext(),Helper.getYoutubeId(parent.bean.getVideo()));
                }
            });
            ll.addView(v);
            ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateFlexibleSpace(int scrollY) {
        // Scrolls the content to the given offset, then reports it through the view-based
        // overload. getView() returns null until the fragment's view exists, so this needs a
        // created view.
        this.scrollY=scrollY;
        Scrollable s = getScrollable();
        s.scrollVerticallyTo(scrollY);
        updateFlexibleSpace(scrollY, getView());
    }

    @Override
    public void updateFlexibleSpace(int scrollY, View view) {
        // Reports without animation.
        updateFlexibleSpace(scrollY,view,false);
    }

    public void updateFlexibleSpace(int scrollY, View view, boolean isAnimated) {
        final ObservableScrollView scrollView = (ObservableScrollView) view.findViewById(R.id.scroll);
        // Clamps the reported offset to the scroll view's actual position. Asking for 300 while
        // the view sits at 120 reports 120; asking for 80 reports 80.
        if(scrollY>scrollView.getScrollY()){
            this.scrollY=scrollView.getScrollY();
        }else {
            this.scrollY = scrollY;
        }
        // The parent receives the clamped value; nothing is reported when parent is null.
        if(parent!=null)parent.onScrollChanged(this.scrollY,scrollView,isAnimated);
    }

}
