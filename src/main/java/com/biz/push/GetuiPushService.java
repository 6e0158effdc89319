/*
 * Subclasses the Getui SDK's push service without adding any behaviour, inheriting all of it.
 */
package com.biz.push;

import com.igexin.sdk.PushService;

public class GetuiPushService extends PushService {

}
