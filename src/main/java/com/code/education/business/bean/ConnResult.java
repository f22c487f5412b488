package com.code.education.business.bean;

import com.code.education.frame.Commonbean.CommonResult;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Envelope with a typed obj. The result codes registered by addInterceptFailCode are the ones
 * that end the session (see WorkApplication); getInterceptFailCodes lists them.
 */
public class ConnResult<T> extends CommonResult {

    @Override
    @SuppressWarnings("unchecked")
    public T getObj() {
        return (T) super.getObj();
    }

    private static final List<Integer> INTERCEPT_FAIL_CODES = new ArrayList<>();

    public static synchronized void addInterceptFailCode(int code) {
        if (!INTERCEPT_FAIL_CODES.contains(code)) {
            INTERCEPT_FAIL_CODES.add(code);
        }
    }

    public static synchronized List<Integer> getInterceptFailCodes() {
        return Collections.unmodifiableList(new ArrayList<>(INTERCEPT_FAIL_CODES));
    }
}
