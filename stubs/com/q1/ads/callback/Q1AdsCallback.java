// Stand-in for the maker's ad SDK (com.q1.ads.callback): receives messages from the maker's other apps.
package com.q1.ads.callback;

import com.q1.ads.Q1Msg;

public interface Q1AdsCallback {
    void msgResult(Q1Msg msg);
}
