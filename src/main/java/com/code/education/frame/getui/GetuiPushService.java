package com.code.education.frame.getui;

import com.igexin.sdk.PushService;

/**
 * The push SDK's service, run in the app under this name (declared in the manifest).
 */
public class GetuiPushService extends PushService {
}
