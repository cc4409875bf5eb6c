/*
 * Two independent image helpers: decodeUriBitmap reads the image behind a content Uri at reduced
 * size, and compressImage re-encodes a Bitmap as JPEG at falling quality until it fits about 600
 * KB, then writes those bytes to a new file on external storage. Each returns null when its I/O
 * fails.
 */
package com.altebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapCompress {
	
	public static Bitmap decodeUriBitmap(Context context,Uri uri){
	    Bitmap bitmap=null;
	    try {
			BitmapFactory.Options options = new BitmapFactory.Options();
    		options.inJustDecodeBounds = false;
    		
    		// Sample size 2 keeps every second pixel each way, so a 4000x3000 image decodes as
    		// 2000x1500.
    		options.inSampleSize=2;
	        InputStream in = context.getContentResolver().openInputStream(uri);
	        bitmap = BitmapFactory.decodeStream(in,null,options);
	        in.close();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return bitmap;
	}
	
	public static File compressImage(Bitmap image) {   
		
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Each pass re-encodes the original Bitmap at this quality, then lowers it by 10: 100
        // first, then 90, 80 and so on. Because of integer division the loop stops once the size
        // is at most 615,423 bytes.
        int options = 90; //下一次压缩使用的质量
        //循环判断如果压缩后图片是否大于600kb,大于继续压缩  
        while ( baos.toByteArray().length / 1024>600) {     
            baos.reset();//重置baos即清空baos  
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);  
            options -= 10;//每次都减少10  
       }  
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中  
        BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片  
     
        
        File file = null;  

    	FileOutputStream fos1 = null;
        BufferedOutputStream bos = null;
		try { 
			file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".png");
			fos1 = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos1);  
			bos.write(baos.toByteArray());
			
		}
		catch (Exception e) {
				e.printStackTrace();
				// A file that could not be written is not handed back: callers take null as failure.
				file = null;
		} finally {
			// Closing the buffered stream flushes it and closes fos1 too; a failed close also
			// returns null, as the bytes may not be written.
			if (bos != null) {
				try {
					bos.close();  
				} catch (IOException e) {
						e.printStackTrace();
						file = null;
				}
			}
		}

    	return file;  
}

}
