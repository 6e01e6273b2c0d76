/*
 * Extends the Apache HttpMime MultipartEntity so that writing the request body reports progress.
 * writeTo wraps the destination stream in a CountingOutputStream. That stream passes each write
 * through and then calls the ProgressListener with the total number of bytes written so far.
 */
package com.selleto.customer.bean;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class CustomMultiPartEntity extends MultipartEntity
{

    /**
     * Used on every write without a null check, so passing null makes the first write throw
     * NullPointerException.
     */
    private final ProgressListener listener;

    public CustomMultiPartEntity(final ProgressListener listener)
    {
        super();
        this.listener = listener;
    }

    public CustomMultiPartEntity(final HttpMultipartMode mode, final ProgressListener listener)
    {
        super(mode);
        this.listener = listener;
    }

    public CustomMultiPartEntity(HttpMultipartMode mode, final String boundary, final Charset charset, final ProgressListener listener)
    {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException
    {
        // A new counter is made on each call, so the reported total starts again from 0 every time
        // the body is written.
        super.writeTo(new CountingOutputStream(outstream, this.listener));
    }

    public static interface ProgressListener
    {
        /**
         * num is the running total of bytes, not the size of the latest chunk.
         */
        void transferred(long num);
    }

    public static class CountingOutputStream extends FilterOutputStream
    {
        private final ProgressListener listener;
        private long transferred;

        public CountingOutputStream(final OutputStream out, final ProgressListener listener)
        {
            super(out);
            this.listener = listener;
            this.transferred = 0;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException
        {
            // Overriding the array form sends the block as a single call; the FilterOutputStream
            // default would split it into one write(int) per byte.
            out.write(b, off, len);
            // The count grows only after the underlying write returns, so writes of 4096 and then
            // 100 bytes report 4096 and then 4196.
            this.transferred += len;
            this.listener.transferred(this.transferred);
        }

        @Override
        public void write(int b) throws IOException
        {
            out.write(b);
            this.transferred++;
            this.listener.transferred(this.transferred);
        }

    }

}
