/*
 * Defers a call: it stores a callback and an argument, and onResult ignores what it receives and
 * runs the callback with that stored argument.
 */
package com.melvonix.almasjed.Control;

import com.melvonix.almasjed.Interfaces.CallbackInterface;

public class WaitLoginAction  implements CallbackInterface {
    public CallbackInterface action;
    public Object parameters ;

    public WaitLoginAction(CallbackInterface action, Object params) {
        this.action=action;
        this.parameters = params;
    }

    @Override
    public void onResult(Object object) {
      action.onResult(parameters);
    }
public CallbackInterface getAction (){
    return action;
}
}
