// Stand-in for Ticker 1.x TickerUtils.
package com.robinhood.ticker;

public class TickerUtils {
    public static char[] getDefaultListForUSCurrency() {
        return "0123456789.,$".toCharArray();
    }
}
