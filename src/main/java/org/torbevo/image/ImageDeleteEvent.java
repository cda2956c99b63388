/*
 * Reports the position of one image to delete, together with a flag that tells whether that
 * position counts the add button. When the flag is set, ImageAddWrapper#getImagePosition turns it
 * into an index in the image-only list.
 */
package org.torbevo.image;

public class ImageDeleteEvent {
    /**
     * 删除一张图片的position，如果new ImageDeleteEvent的时候指定了带‘添加’按钮，那么该position是带按钮的position
     */
    private int position;
    /**
     * When true, position is an index in the list that includes the add button.
     */
    private boolean mayBePositionWithAddButton;

    /**
     * 要删除的是什么位置的图片？
     * @param position 单点删掉不过多解释，多选情况下，删除一些图片时，一张一张进行删除，通知使用方删除对应的一张图片必须需要position；
     * @param mayBePositionWithAddButton position是否是含有添加按钮在内的列表下产生的结果，而不是纯图片列表再进行删除才产生的结果。
     *          如果使用者是拿这个position到纯图片列表中进行删除，数据就会紊乱，所以告诉他们这里是带有‘添加’按钮的数据，而不是纯图片数据，请自行处理：
     *              有一个方法可以将其转换为纯图片数据的position: ImageAddWrapper#getImagePosition()
     */
    public ImageDeleteEvent(int position, boolean mayBePositionWithAddButton){
        this.position = position;
        this.mayBePositionWithAddButton = mayBePositionWithAddButton;
    }

    public int getPosition() {
        return position;
    }

    public boolean isMayBePositionWithAddButton() {
        return mayBePositionWithAddButton;
    }

}
