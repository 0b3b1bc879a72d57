/*
 * Single-method callback that hands a list of strings to its implementer.
 */
package com.telneza.driver.Callback;

import java.util.List;

public interface InterfaceCameraCallBack {
    void onCameraComplete(List<String> codeList);
}
