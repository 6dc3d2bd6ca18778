package com.solbebex.yqba.model;

import com.solbebex.yqba.bean.ResponseBeanBase;

/**
 * Answer of a form sent to the server: data holds one HasRead whose flag tells whether it was stored.
 */
public class postSimpleResult extends ResponseBeanBase<HasRead> {
}
