/*
 * Declares no members of its own and inherits all state and behavior from BaseBean.
 */
package com.renvino.appear.demo.objects;

import com.iapps.adapters.BaseBean;

public class BeanSearchList extends BaseBean {

}
