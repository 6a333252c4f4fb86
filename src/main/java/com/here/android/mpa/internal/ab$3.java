/*
 * Receives ac's frame and surface events for ab and relays them to the OnMapRenderListener list y
 * and the aj list i. Before a draw it runs queued tasks with l() and recomputes requests with n(),
 * then notifies listeners. After a draw it calls c(), notifies listeners, then runs m(). On
 * graphics detach listeners hear first, then o() tears down layer and renderer state.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.mapping.OnMapRenderListener;

import java.util.Iterator;

class ab$3 implements ac$b {
    final /* synthetic */ ab a;

    ab$3(ab abVar) {
        this.a = abVar;
    }

    @Override
    public void a() {
        this.a.r.c();
    }

    @Override
    public void b() {
        // l() must come before n(), so that tasks queued with ab.a(Runnable) run before this
        // frame's tile requests are computed.
        this.a.l();
        this.a.n();
        Iterator it = this.a.y.iterator();
        while (it.hasNext()) {
            ((OnMapRenderListener) it.next()).onPreDraw();
        }
    }

    @Override
    public void a(boolean z, long j) {
        this.a.c();
        Iterator it = this.a.y.iterator();
        while (it.hasNext()) {
            ((OnMapRenderListener) it.next()).onPostDraw(z, j);
        }
        this.a.m();
    }

    @Override
    public void a(int i, int i2) {
        Iterator it = this.a.y.iterator();
        while (it.hasNext()) {
            ((OnMapRenderListener) it.next()).onSizeChanged(i, i2);
        }
        // Listeners hear the new size first, then each aj gets the same width and height.
        it = this.a.i.iterator();
        while (it.hasNext()) {
            ((aj) it.next()).a(i, i2);
        }
    }

    @Override
    public void c() {
        Iterator it = this.a.y.iterator();
        while (it.hasNext()) {
            ((OnMapRenderListener) it.next()).onGraphicsDetached();
        }
        this.a.o();
    }

    @Override
    public void d() {
        Iterator it = this.a.y.iterator();
        while (it.hasNext()) {
            ((OnMapRenderListener) it.next()).onRenderBufferCreated();
        }
    }

    @Override
    public void a(boolean z) {
        Iterator it = this.a.i.iterator();
        while (it.hasNext()) {
            ((aj) it.next()).a(z);
        }
    }

    @Override
    public void e() {
        Iterator it = this.a.i.iterator();
        while (it.hasNext()) {
            ((aj) it.next()).d();
        }
    }
}
