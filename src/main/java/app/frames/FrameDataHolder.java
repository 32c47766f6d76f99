/*
 * A mutable holder exposing one public binding field, which is null until assigned.
 */
package app.frames;

import app.branelor.support.CountryCodeItemBinding;

public final class FrameDataHolder {
    public CountryCodeItemBinding countryCodeItemBinding;
}
