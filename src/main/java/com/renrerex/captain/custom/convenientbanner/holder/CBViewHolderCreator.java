/*
 * Factory interface whose createHolder method supplies a holder of the parameter type.
 */
package com.renrerex.captain.custom.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    /**
     * 创建ViewHolder
     */
    Holder createHolder();
}
