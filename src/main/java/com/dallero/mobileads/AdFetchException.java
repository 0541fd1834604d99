/*
 * Checked exception that carries an AdErrorCode for a failed ad fetch; its message is the code's
 * string form.
 */
package com.dallero.mobileads;

import com.dallero.common.AdErrorCode;
import com.dallero.nativeads.NativeErrorCode;

public class AdFetchException extends Exception{

    public AdErrorCode errorCode;

    public AdFetchException(NativeErrorCode code){
        super(code.toString());
        errorCode = toAdErrorCode(code);
    }

    /**
     * EMPTY_AD and WRONG_ADUNIT keep their meaning. Every other native code becomes SERVER_ERROR,
     * which AdFetchTask.onError answers by stretching the refresh interval.
     */
    public final AdErrorCode toAdErrorCode(NativeErrorCode code){
        AdErrorCode adCode;
        switch(code){
            case EMPTY_AD:
                adCode = AdErrorCode.EMPTY_AD;
            break;
            case WRONG_ADUNIT:
                adCode = AdErrorCode.WRONG_ADUNIT;
            break;
            default:
                adCode = AdErrorCode.SERVER_ERROR;
        }
        return adCode;
    }

    public AdFetchException(AdErrorCode code){
        super(code.toString());
        errorCode = code;
    }

    public AdErrorCode getErrorCode(){
        return errorCode;
    }
}
