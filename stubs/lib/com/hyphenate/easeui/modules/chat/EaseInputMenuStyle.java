/*
 * Stand-in for the EaseIMKit chat UI kit (com.hyphenate.easeui), part of the outside messaging service, which no
 * registry here serves: which buttons the input row shows. This stand-in's row has neither emoji nor voice
 * buttons, so the style the app picks shows no change.
 */
package com.hyphenate.easeui.modules.chat;

public enum EaseInputMenuStyle { DISABLE_EMOJICON }
