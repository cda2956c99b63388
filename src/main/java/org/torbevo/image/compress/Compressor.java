package org.torbevo.image.compress;

/**
 * <p>
 * 图片压缩
 * </p>
 */
public interface Compressor extends Runnable {

    /**
     * run{@link #run()} 方法触发的方法
     *
     * @return 压缩是否成功
     */
    boolean compress();

}
