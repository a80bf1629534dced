// Stand-in for ConvenientBanner's (com.bigkoo:convenientbanner 2.0) holder factory; the library is not served.
package com.bigkoo.convenientbanner.holder;

/**
 * Makes a new holder for each banner page.
 */
public interface CBViewHolderCreator<H> {

    H createHolder();
}
