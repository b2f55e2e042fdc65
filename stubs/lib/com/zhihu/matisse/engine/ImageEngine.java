/*
 * Stand-in for Matisse's ImageEngine (com.zhihu.matisse), which no registry here serves: the type of the
 * thumbnail loader a pick is given. The system picker that the stand-in starts loads its own
 * thumbnails, so nothing is asked of it.
 */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
