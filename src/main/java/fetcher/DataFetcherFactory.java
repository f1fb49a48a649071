/*
 * Glide DataRewinder.Factory whose type picks the data it handles. Type 0 builds a
 * ByteBufferRewinder, and values other than 0 and 1 build a ParcelFileDescriptorRewinder. Type 1
 * builds a rewinder that returns the data exactly as given.
 */
package fetcher;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bytes.ByteBufferRewinder;

import java.nio.ByteBuffer;

public final class DataFetcherFactory implements DataRewinder.Factory {
    public final int type;
    public DataFetcherFactory(int type)
        {
            this.type=type;
        }

    @Override
    public final Class getDataClass()
    {
        switch (type)
        {
            case 0:
                return ByteBuffer.class;
            case 1:
                // Type 1 reports no data class and throws here, although build still works for it.
                throw new UnsupportedOperationException("Not implemented");
            default:
                return ParcelFileDescriptor.class;
        }
    }

    @Override
    public final DataRewinder build(final Object data)
    {
        switch(this.type)
        {
            case 0:
                {
                    // data must match the type's class; a mismatch throws ClassCastException when
                    // build runs.
                    ByteBuffer buffer=(ByteBuffer)data;
                    return new ByteBufferRewinder(buffer);
                }
            case 1:
                // Hands the data back unchanged; there is nothing to rewind.
                return new DataRewinder() {
                    @Override
                    public Object rewindAndGet() {
                        // Returns the same object on every call without moving any read position,
                        // and cleanup has nothing to release.
                        return data;
                    }

                    @Override
                    public void cleanup() {}
                };
            default:
                {
                    ParcelFileDescriptor descriptor=(ParcelFileDescriptor)data;
                    return new ParcelFileDescriptorRewinder(descriptor);
                }
        }
    }

}
