// Stand-in for the Umeng social share SDK, which no registry serves: the entity a share belongs to.
package com.umeng.socialize.bean;

public class SocializeEntity {
    public final String mDescriptor;

    public SocializeEntity(String descriptor) {
        mDescriptor = descriptor;
    }
}
