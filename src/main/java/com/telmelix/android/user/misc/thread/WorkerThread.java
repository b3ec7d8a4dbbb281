/*
 * Runs posted Runnables on two private looper threads. On the command thread a new post jumps the
 * queue and older pending posts with the same what are dropped; the task thread runs posts in
 * order. The constructor blocks on a one-permit semaphore until the task thread has its Handler,
 * but it does not wait for the command Handler. newInstance therefore also polls isReady before
 * returning.
 */
package com.telmelix.android.user.misc.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.telmelix.android.user.misc.util.ThreadUtils;

import java.util.concurrent.Semaphore;

public class WorkerThread {
    private Thread m_commandThread;
    private volatile Handler m_commandHandlerThread;

    private Thread m_taskThread;
    private Handler m_taskHandlerThread;
    private Semaphore mQueueLock = new Semaphore(1);
    private boolean mTheadsCreated = false;

    public WorkerThread() {
        this( Thread.NORM_PRIORITY );
    }

    public WorkerThread( int threadPriority ) {
        try {
            mQueueLock.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        m_commandThread = new Thread() {
            @Override
            public void run() {
                try {
                    Looper.prepare();

                    // A no-arg Handler binds to the current thread's Looper, so it has to be
                    // created here after Looper.prepare.
                    m_commandHandlerThread = new Handler() {
                        @Override
                        public void dispatchMessage(Message msg) {
                            // Drops other pending messages with the same what before running this
                            // one. Because postLifo inserts at the front, the latest post runs and
                            // older ones are discarded.
                            this.removeMessages( msg.what );
                            super.dispatchMessage( msg );
                        }
                    };
                    Looper.loop();
                } catch ( Throwable t ) {
                    Log.e( "", "halted due to an error", t);
                }
            }
        };
        m_commandThread.setPriority( threadPriority );
        m_commandThread.start();

        m_taskThread = new Thread() {
            @Override
            public void run() {
                try {
                    Looper.prepare();

                    m_taskHandlerThread = new Handler();

                    mTheadsCreated = true;

                    mQueueLock.release();

                    Looper.loop();
                } catch ( Throwable t ) {
                    Log.e( "", "halted due to an error", t);
                }
            }
        };
        m_taskThread.start();

        try {
            mQueueLock.acquire();
            mQueueLock.release();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public boolean isReady() {
        return m_commandHandlerThread != null && m_taskHandlerThread != null;
    }

    /**
     * Requires isReady(), because the Handler field stays null until the command thread creates
     * it. A null block is ignored.
     */
    public void postLifo( Runnable block, int what ) {
        if ( block != null ) {
            Message msg = Message.obtain( m_commandHandlerThread, block );
            msg.what = what;
            m_commandHandlerThread.sendMessageAtFrontOfQueue( msg );
        }
    }

    public void postFifo( Runnable block, int what ) {
        if ( block != null ) {
            Message msg = Message.obtain( m_taskHandlerThread, block );
            msg.what = what;
            // A zero delay appends behind messages already queued, which gives first-in, first-out
            // order.
            m_taskHandlerThread.sendMessageDelayed( msg, 0 );
        }
    }

    public void clear( int what ) {
        m_taskHandlerThread.removeMessages( what );
        m_commandHandlerThread.removeMessages( what );
    }

    public static WorkerThread newInstance( int priority ) {
        WorkerThread thread = new WorkerThread( priority );

        // Polls every 100 ms until both Handlers exist; the constructor alone waits only for the
        // task Handler.
        while(!thread.isReady())
            ThreadUtils.sleep( 100 );

        return thread;
    }
}
