/*
 * Listens to the bo view attached by ab.a(bo). Most events call r.c(), an added map object calls
 * g(), and a finished animation may record a new zoom.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapObject;

class ab$4 extends au$a {
    final /* synthetic */ ab a;

    ab$4(ab abVar) {
        this.a = abVar;
    }

    @Override
    public void a(bo mapView, MapObject mapObject) {
        this.a.g();
    }

    @Override
    public void a(bo mapView) {
        this.a.r.c();
    }

    @Override
    public void b(bo mapView) {
        this.a.r.c();
    }

    @Override
    public void a(bo mapView, Map.Animation animation, boolean aborted) {
        int zoom = this.a.d.u();
        // m changes only when the zoom differs and c.d is set; c.d is then cleared, so with c.d
        // false a new zoom is not recorded here.
        if (zoom != this.a.m && this.a.c != null && this.a.c.d) {
            this.a.m = zoom;
            this.a.c.d = false;
        }
        this.a.r.c();
    }

    @Override
    public void c(bo mapView) {
        this.a.n();
        this.a.r.c();
    }
}
