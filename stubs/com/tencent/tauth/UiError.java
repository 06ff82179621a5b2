// Stand-in for the QQ open SDK (com.tencent.tauth): an error given to IUiListener.onError.
package com.tencent.tauth;

/**
 * No fields in this stub, unlike the QQ SDK's UiError, which carries errorCode, errorMessage and
 * errorDetail.
 */
public class UiError {
}
