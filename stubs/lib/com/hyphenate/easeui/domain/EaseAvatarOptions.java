/*
 * Stand-in for the EaseIMKit chat UI kit (com.hyphenate.easeui), part of the outside messaging service, which no
 * registry here serves: how chat pictures are cut (shape 1: round).
 */
package com.hyphenate.easeui.domain;

public class EaseAvatarOptions {
    private int avatarShape;

    public int getAvatarShape() {
        return avatarShape;
    }

    public void setAvatarShape(int avatarShape) {
        this.avatarShape = avatarShape;
    }
}
