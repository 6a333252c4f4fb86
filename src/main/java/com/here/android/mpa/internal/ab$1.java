/*
 * Queues work that, when d is set and d.b().a() is false, passes the stored flag and d.l() to
 * c_2.a().
 */
package com.here.android.mpa.internal;

class ab$1 implements Runnable {
    final /* synthetic */ boolean a;
    final /* synthetic */ ab b;

    ab$1(ab abVar, boolean z) {
        this.b = abVar;
        this.a = z;
    }

    @Override
    public void run() {
        if (this.b.d != null && !this.b.d.b().a()) {
            c_2.a().a(this.a, this.b.d.l());
        }
    }
}
