package net.zenrabex.framework.utils;

import com.google.android.gms.ads.AdRequest;

public class AdmobUtils {

    public static AdRequest getAdrequest() {
        return new AdRequest.Builder().build();
    }
}
