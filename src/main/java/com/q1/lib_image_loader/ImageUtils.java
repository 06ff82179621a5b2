/*
 * Offers two bitmap helpers: a blur that weights neighbours triangularly, and a dp-to-pixel
 * conversion. doBlur copies the pixels into an int array. A horizontal pass writes per-channel
 * results into three tables, then a vertical pass over those tables writes blended colours back
 * into the array before it is stored into the bitmap. Both passes keep running weighted sums over
 * a circular window, so each output pixel costs constant work whatever the radius.
 */
package com.q1.lib_image_loader;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageUtils {

    /**
     * 对图片进行模糊处理
     *
     * @param bitmap  处理的图片
     * @param radius  模糊程度，半径越大越模糊
     * @param canReuseInBitmap 是否复用已有的 bitmap
     * @return 模糊后的图片，半径小于 1 时返回 null
     */
    public static Bitmap doBlur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        Bitmap newBitmap;
        // With reuse the input bitmap itself is blurred and written, so it must be mutable;
        // otherwise a mutable copy with the same config is made.
        if (canReuseInBitmap) {
            newBitmap = bitmap;
        } else {
            newBitmap = bitmap.copy(bitmap.getConfig(), true);
        }

        // The check comes after the copy, so with radius below 1 a copy may be made and dropped,
        // and the input is left unchanged.
        if (radius < 1) {
            return null;
        }

        int width = newBitmap.getWidth();
        int height = newBitmap.getHeight();
        int length = width * height;

        int[] pixelArray = new int[length];
        newBitmap.getPixels(pixelArray, 0, width, 0, 0, width, height);

        int widthBound = width - 1;
        int heightBound = height - 1;
        int doubleRadius = radius + radius;
        int divider = doubleRadius + 1;
        int[] rTable = new int[length];
        int[] gTable = new int[length];
        int[] bTable = new int[length];

        int[] cacheIdxTable = new int[java.lang.Math.max(width, height)];
        int radiusPlusOne = divider + 1 >> 1;
        // For radius 2: divider is 5, radiusPlusOne is (5 + 1) >> 1 = 3 and base is 9, which
        // equals the weight total 1+2+3+2+1, so dividing a weighted sum by base gives a weighted
        // mean.
        int base = radiusPlusOne * radiusPlusOne;
        int arrayLength = base * 256;
        // Division lookup: baseArray[s] is s / base for every weighted sum up to 255 * base; with
        // base 9 a sum of 2295 maps to 255.
        int[] baseArray = new int[arrayLength];
        for (int i = 0; i < arrayLength; i++) {
            baseArray[i] = i / base;
        }

        // Circular window of divider slots, each holding the r, g, b of one sample; pivot marks
        // the slot of the current centre pixel.
        int[][] matrix = new int[divider][3];
        int baseOffset = radius + 1;
        int pixelIndex = 0;
        int widthOffset = 0;
        // 横向模糊
        for (int row = 0; row < height; row++) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            for (int i = -radius; i <= radius; i++) {
                // Offsets left of the row start clamp to column 0 and those past the end to the
                // last column, so edge pixels repeat instead of reading a neighbouring row.
                int baseColor = pixelArray[pixelIndex + java.lang.Math.min(widthBound, java.lang.Math.max(i, 0))];
                int[] windowSlot = matrix[i + radius];
                // Alpha is dropped here; the vertical pass restores each pixel's original alpha.
                windowSlot[0] = (baseColor & 0x00FF0000) >> 16;
                windowSlot[1] = (baseColor & 0x0000FF00) >> 8;
                windowSlot[2] = (baseColor & 0x000000FF);
                // The weight is radius + 1 minus the distance from the centre, giving 1, 2, 3, 2,
                // 1 for radius 2.
                int baseOffsetLeftAbs = baseOffset - java.lang.Math.abs(i);
                rSum += windowSlot[0] * baseOffsetLeftAbs;
                gSum += windowSlot[1] * baseOffsetLeftAbs;
                bSum += windowSlot[2] * baseOffsetLeftAbs;

                // outSum covers the centre and left half, inSum the right half; together they let
                // the weighted sum slide by one column with additions and subtractions only.
                if (i > 0) {
                    rInSum += windowSlot[0];
                    gInSum += windowSlot[1];
                    bInSum += windowSlot[2];
                } else {
                    rOutSum += windowSlot[0];
                    gOutSum += windowSlot[1];
                    bOutSum += windowSlot[2];
                }
            }
            int pivot = radius;
            for (int col = 0; col < width; col++) {
                rTable[pixelIndex] = baseArray[rSum];
                gTable[pixelIndex] = baseArray[gSum];
                bTable[pixelIndex] = baseArray[bSum];
                // Subtracting outSum lowers every centre and left-side weight by one as the window
                // advances.
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                // pivot - radius names the oldest slot; adding divider before the modulo keeps the
                // index non-negative, and that slot is then overwritten by the entering pixel.
                int restId = pivot - radius + divider;
                int[] cacheArray = matrix[restId % divider];
                rOutSum -= cacheArray[0];
                gOutSum -= cacheArray[1];
                bOutSum -= cacheArray[2];

                // Incoming column indexes depend only on col, so they are computed on the first
                // row and reused for every later row.
                if (row == 0) {
                    cacheIdxTable[col] = java.lang.Math.min(col + radius + 1, widthBound);
                }
                int baseColor = pixelArray[widthOffset + cacheIdxTable[col]];
                cacheArray[0] = (baseColor & 0x00FF0000) >> 16;
                cacheArray[1] = (baseColor & 0x0000FF00) >> 8;
                cacheArray[2] = baseColor & 0x000000FF;
                rInSum += cacheArray[0];
                gInSum += cacheArray[1];
                bInSum += cacheArray[2];

                // Adding the updated inSum raises each right-side weight by one and gives the
                // entering pixel weight 1.
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                pivot++;
                pivot %= divider;

                // The new centre moves from the incoming half to the outgoing half, keeping the
                // split correct for the next step.
                int[] newCentreSlot = matrix[pivot % divider];
                rOutSum += newCentreSlot[0];
                gOutSum += newCentreSlot[1];
                bOutSum += newCentreSlot[2];
                rInSum -= newCentreSlot[0];
                gInSum -= newCentreSlot[1];
                bInSum -= newCentreSlot[2];
                pixelIndex++;
            }
            widthOffset += width;
        }

        // 纵向模糊
        int verticalOffset;
        for (int i = 0; i < width; i++) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;

            // Starts radius rows above row 0; the max with 0 below clamps those samples to the top
            // row.
            verticalOffset = -radius * width;
            for (int j = -radius; j <= radius; j++) {
                int maxValue = java.lang.Math.max(0, verticalOffset);
                int idx = maxValue + i;
                int[] useArray = matrix[j + radius];
                useArray[0] = rTable[idx];
                useArray[1] = gTable[idx];
                useArray[2] = bTable[idx];
                int baseOffsetLeftAbs = (baseOffset - java.lang.Math.abs(j));
                rSum += rTable[idx] * baseOffsetLeftAbs;
                gSum += gTable[idx] * baseOffsetLeftAbs;
                bSum += bTable[idx] * baseOffsetLeftAbs;

                if (j > 0) {
                    rInSum += useArray[0];
                    gInSum += useArray[1];
                    bInSum += useArray[2];
                } else {
                    rOutSum += useArray[0];
                    gOutSum += useArray[1];
                    bOutSum += useArray[2];
                }
                // Advancing stops at the last row, so when the image is shorter than the window
                // the lower samples repeat the bottom row.
                if (j < heightBound) {
                    verticalOffset += width;
                }
            }
            int pixelId = i;
            int pivot = radius;
            for (int j = 0; j < height; j++) {
                int oriColor = pixelArray[pixelId];
                // Overwriting pixelArray is harmless because this pass reads only the channel
                // tables; the original pixel supplies the alpha.
                pixelArray[pixelId] = (oriColor & 0xFF000000) | (baseArray[rSum] << 16) | (baseArray[gSum] << 8) | baseArray[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                // 计算需要拿走的值
                int skip = pivot - radius + divider;
                int[] cacheArray = matrix[skip % divider];
                rOutSum -= cacheArray[0];
                gOutSum -= cacheArray[1];
                bOutSum -= cacheArray[2];

                // 算拿进来的值
                if (i == 0) {
                    // cacheIdxTable now holds row offsets, which is why it was sized to the larger
                    // of width and height; entries are filled for column 0 and reused for later
                    // columns.
                    cacheIdxTable[j] = java.lang.Math.min(j + baseOffset, heightBound) * width;
                }
                int takeId = cacheIdxTable[j] + i;
                cacheArray[0] = rTable[takeId];
                cacheArray[1] = gTable[takeId];
                cacheArray[2] = bTable[takeId];
                rInSum += cacheArray[0];
                gInSum += cacheArray[1];
                bInSum += cacheArray[2];

                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                pivot++;
                pivot %= divider;

                int[] useArray = matrix[pivot];
                rOutSum += useArray[0];
                gOutSum += useArray[1];
                bOutSum += useArray[2];
                rInSum -= useArray[0];
                gInSum -= useArray[1];
                bInSum -= useArray[2];
                pixelId += width;
            }
        }
        newBitmap.setPixels(pixelArray, 0, width, 0, 0, width, height);
        return newBitmap;
    }

    /**
     * 根据手机分辨率从dp转成px
     *
     * @param context 上下文
     * @param dpValue dp单位值
     * @return dp对应的px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest for non-negative values: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
