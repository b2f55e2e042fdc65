/*
 * Stand-in for Matisse's GlideEngine (com.zhihu.matisse), which no registry here serves: the Glide
 * thumbnail loader the screens hand to a pick (see ImageEngine: the system picker needs none).
 */
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
