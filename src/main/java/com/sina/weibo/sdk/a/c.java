/*
 * Runs n on whichever thread executes the future O, then delivers its outcome to onPostExecute on
 * the main thread. The instance initializer wraps n in callable N, which first sets the running
 * thread's priority to P. It then wraps N in O; when O completes, done reads the result, packs it
 * with this task into holder a and posts message 1 to handler y. The handler calls onPostExecute
 * and moves state M from V to X.
 */
package com.sina.weibo.sdk.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public abstract class c<Params, Progress, Result> {
    final d<Params, Result> N;
    final FutureTask<Result> O;
    /**
     * Written on the main thread after onPostExecute; volatile so that other threads see the
     * change.
     */
    volatile int M = b.V;
    Params[] Q;
    int P = 5;

    Handler y = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public final void handleMessage(Message msg) {
            a result = (a) msg.obj;
            switch (msg.what) {
                case 1 :
                    result.T.onPostExecute(result.U[0]);
                    result.T.M = b.X;
                    // Clearing obj drops the message's reference to the task and the result.
                    msg.obj = null;
                    break;
            }
        }
    };

    {
        N = new d<Params, Result>() {
            @Override
            public final Result call() {
                android.os.Process.setThreadPriority(P);
                return n();
            }
        };
        O = new FutureTask<Result>(N) {
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            protected final void done() {
                Result result;
                try {
                    result = get();
                } catch (InterruptedException | ExecutionException | CancellationException e) {
                    // Failure, interruption and cancellation all become a null result, so
                    // onPostExecute cannot tell them apart from a genuine null.
                    result = null;
                }
                Message msg = Message.obtain();
                msg.what = 1;
                // The result travels as a one-element array and is read back as U[0].
                msg.obj = new a(c.this,
                        new Object[]{result});
                y.sendMessage(msg);
            }
        };
    }

    /**
     * Override this method to run on background thread.
     *
     * @return Result.
     */
    protected abstract Result n();

    /**
     * Runs on the UI thread after {@link #n}.
     *
     * @param result The result of the operation computed by {@link #n}.
     */
    protected void onPostExecute(Result result) {
    }

    final static class a<Data> {
        final c T;

        final Data[] U;

        a(c task, Data... data) {
            this.T = task;
            this.U = data;
        }
    }

    abstract class c_2 extends FutureTask<Result> implements Comparable<Object> {
        int priority;

        public c_2(final d callable) {
            super(callable);
            // Copies the callable's priority, which defaults to 10 in d, so subclasses
            // implementing compareTo can order futures by it.
            this.priority = callable.priority;
        }
    }

    abstract static class d<Params, Result> implements Callable<Result> {
        int priority = 10;
        Params[] Z;
    }

    /**
     * Task states: V is the initial state, X is set once onPostExecute has run.
     */
    public final static class b {
        public static final int
                V = 1,
                W = 2,
                X = 3;
        private static final int[] Y = new int[]{V, W, X};

        protected b() {
        }

        public static int[] o() {
            // Returns a copy so callers cannot change the state list.
            return Y.clone();
        }
    }
}
