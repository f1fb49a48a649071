package fetcher;

import config.BufferRewinder;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.f_2;
import com.bumptech.glide.load.data.g_2;
import com.bumptech.glide.load.data.h_2;

import java.nio.ByteBuffer;

/**
 * Type picks both the data class and the rewinder: 0 is ByteBuffer, any value other than 0 or 1 is
 * ParcelFileDescriptor.
 */
public final class DataFetcherFactory implements f_2 {
    public final int type;
    public DataFetcherFactory(int type)
        {
            this.type=type;
        }

    @Override
    public final Class a()
    {
        switch (type)
        {
            case 0:
                return ByteBuffer.class;
            case 1:
                throw new UnsupportedOperationException("Not implemented");
            default:
                return ParcelFileDescriptor.class;
        }
    }

    @Override
    public final g_2 b(final Object data)
    {
        switch(this.type)
        {
            case 0:
                {
                    // Data must be a ByteBuffer when type is 0, or this cast throws
                    // ClassCastException.
                    ByteBuffer buffer=(ByteBuffer)data;
                    return new BufferRewinder(buffer,4);
                }
            case 1:
                return new h_2(data);
            default:
                {
                    // Any type other than 0 or 1 expects a ParcelFileDescriptor here.
                    ParcelFileDescriptor descriptor=(ParcelFileDescriptor)data;
                    return new h_2(descriptor);
                }
        }
    }

}
