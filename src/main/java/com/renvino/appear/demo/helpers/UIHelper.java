/*
 * An empty subclass of BaseUIHelper that adds nothing beyond its constructor.
 */
package com.renvino.appear.demo.helpers;

import com.iapps.libs.helpers.BaseUIHelper;

public class UIHelper extends BaseUIHelper {

    public UIHelper() {
        super();
    }

}
