/*
 * Response of the browser gray call; its tabPartner value picks the report content source.
 */
package com.quadedor.vv.small.hometab;

import androidx.annotation.Keep;

@Keep
public class BrowserGrayOutput {
    public int tabPartner;
}
