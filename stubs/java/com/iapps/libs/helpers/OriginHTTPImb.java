// Stand-in for the iApps library's OriginHTTPImb (not served by any registry).
package com.iapps.libs.helpers;

import android.content.Context;

import com.iapps.libs.generics.GenericFragment;
import com.iapps.libs.views.LoadingCompound;

/** HTTPImb used for outside APIs (Graph, YouTube); same request and failure handling. */
public abstract class OriginHTTPImb extends HTTPImb {

    public OriginHTTPImb(Context context, boolean showDialog) {
        super(context, showDialog);
    }

    public OriginHTTPImb(GenericFragment fragment, boolean showDialog) {
        super(fragment, showDialog);
    }

    public OriginHTTPImb(GenericFragment fragment, LoadingCompound ld) {
        super(fragment, ld);
    }
}
