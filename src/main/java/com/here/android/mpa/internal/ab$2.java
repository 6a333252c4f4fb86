/*
 * Handed to each aj that ab.a(bg) creates; it forwards an aa to ab.s, records the dirty flag that
 * ab.f() consumes, and calls ab.r.c() when r exists.
 */
package com.here.android.mpa.internal;

class ab$2 implements aj$a {
    final /* synthetic */ ab a;

    ab$2(ab abVar) {
        this.a = abVar;
    }

    @Override
    public void a(aa mapTile) {
        this.a.s.a(mapTile);
    }

    @Override
    public void a(boolean dirty) {
        // Read and cleared by ab.f(), which rebuilds the merged tile map only while this is true.
        this.a.j_3 = dirty;
    }

    @Override
    public void a() {
        if (this.a.r != null) {
            this.a.r.c();
        }
    }
}
