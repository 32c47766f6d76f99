package app.core;

import Gg.d0_2;
import Gg.p_2;

public final class FragmentComponent implements app.main.ui.ActivityInjector, e7.ActivityInjector, app.imageeditor.ActivityInjector, Oj.a_2, Pj.g_2, Rj.a_2 {

    public final FragmentComponent fragmentComponent = this;

    public final AppDependencies appDependencies;

    public final ViewModelComponent viewModelComponent;

    public final Sj.c_2 scopedInstanceProvider;

    public FragmentComponent(AppDependencies appDependencies, ViewModelComponent viewModelComponent) {
        this.appDependencies = appDependencies;
        this.viewModelComponent = viewModelComponent;
        this.scopedInstanceProvider = Sj.a_2.a(new SwitchingProvider(0));
    }

    // Class-name keys, each mapped to TRUE, passed on together with the component builder.
    public final app.branelor.support.AppDataBridge a() {
        // 52 equals the number of y calls below. Keep the two counts equal when adding or removing
        // a key.
        p_2.d(52, "expectedSize");
        Ah.b_2 builder = new Ah.b_2(52);
        Boolean bool = Boolean.TRUE;
        // Keys are plain strings, so the compiler does not check them and a renamed class needs
        // its key edited here. Every value is TRUE.
        builder.y("Vb.h", bool);
        builder.y("za.f", bool);
        builder.y("c8.o", bool);
        builder.y("j5.b", bool);
        builder.y("j5.V", bool);
        builder.y("Ua.z", bool);
        builder.y("pb.k", bool);
        builder.y("B6.B", bool);
        builder.y("m8.v", bool);
        builder.y("za.l", bool);
        builder.y("v8.z", bool);
        builder.y("S7.i", bool);
        builder.y("S7.v", bool);
        builder.y("S7.g0", bool);
        builder.y("R8.j", bool);
        builder.y("F8.w", bool);
        builder.y("R8.Y", bool);
        builder.y("e9.p", bool);
        builder.y("O8.t", bool);
        builder.y("n9.y", bool);
        builder.y("y7.w", bool);
        builder.y("s5.o", bool);
        builder.y("w9.r", bool);
        builder.y("s5.c0", bool);
        builder.y("d5.v0", bool);
        builder.y("m6.u", bool);
        builder.y("za.r", bool);
        builder.y("p6.y", bool);
        builder.y("r6.v", bool);
        builder.y("m6.Y", bool);
        builder.y("m6.l1", bool);
        builder.y("J9.y", bool);
        builder.y("Na.r", bool);
        builder.y("T9.m", bool);
        builder.y("za.U", bool);
        builder.y("pa.C", bool);
        builder.y("s7.E", bool);
        builder.y("p7.w", bool);
        builder.y("y6.W", bool);
        builder.y("ha.j", bool);
        builder.y("A9.B", bool);
        builder.y("za.C0", bool);
        builder.y("T6.y", bool);
        builder.y("Ia.B", bool);
        builder.y("Tb.C", bool);
        builder.y("gc.q", bool);
        builder.y("gc.O", bool);
        builder.y("s5.w0", bool);
        builder.y("v6.u", bool);
        builder.y("za.N0", bool);
        builder.y("s5.Q0", bool);
        builder.y("i7.o", bool);
        // The builder is finished only after all 52 keys are added. Keys added later would not
        // reach the key set.
        d0_2 keys = builder.g();
        Sj.b_2 keySet = new Sj.b_2(0, keys);
        ViewModelComponent viewModelComponent = this.viewModelComponent;
        app.branelor.support.CreateChatThreadUseCase createChatThreadUseCase = new app.branelor.support.CreateChatThreadUseCase(13, this.appDependencies, viewModelComponent);
        // The key set and the use case are handed over together, and both are rebuilt on every
        // call.
        return new app.branelor.support.AppDataBridge(keySet, createChatThreadUseCase);
    }
}
