/*
 * Empty response type that PushAdvRegisterApi reads the advertisement push registration answer
 * into.
 */
package com.renvatec.api.push;

import com.renvatec.api.BaseBean;

public class AdvRegisterResponse extends BaseBean {
}
