/*
 * Stand-in for the WeChat app (a sign-in service, not rebuilt): when a user has agreed to sign in, it
 * answers the app's authorisation request with a code, sent through the served WeChat SDK's own channel
 * (MMessageActV2) to the app's WeChat entry screen, as the WeChat app does. The start's `wechat` step and
 * the tests use it; the server stand-in turns the code into an openId. The start installs it on the phone.
 */
package stubstart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import static org.robolectric.Shadows.shadowOf;

public final class WeChat {

    private WeChat() {
    }

    /** Installs the app on the phone: WeChat's package, carrying the signature by which the SDK knows WeChat. */
    public static void install(Context context) throws Exception {
        java.lang.reflect.Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo app = new PackageInfo();
        app.packageName = "com.tencent.mm";
        app.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(context.getPackageManager()).installPackage(app);
    }

    /** Sends the authorisation's code to the app from the screen in front; returns the intent that opens its entry. */
    public static Intent answerAuth(Activity front, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "wx_login_demo";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = front.getPackageName();
        args.content = "weixin://sendresp?code=" + code;
        args.bundle = bundle;
        MMessageActV2.send(front, args);
        return shadowOf(front).getNextStartedActivity();
    }
}
