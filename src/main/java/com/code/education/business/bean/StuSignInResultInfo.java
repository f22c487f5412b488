/*
 * Carries a single success flag that is false until setSucess(true) runs. Because the getter is
 * isSucess on a primitive boolean, bean introspection names the property sucess.
 */
package com.code.education.business.bean;

import java.io.Serializable;

public class StuSignInResultInfo implements Serializable {
    private boolean isSucess;

    public boolean isSucess() {
        return isSucess;
    }

    public void setSucess(boolean isSucess) {
        this.isSucess = isSucess;
    }
}
