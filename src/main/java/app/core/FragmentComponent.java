package app.core;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Provider;
import androidx.fragment.app.Fragment;

public final class FragmentComponent implements app.main.ui.ActivityComponent, video.VideoPlayerComponent, app.imageeditor.ImageEditorComponent, dagger.hilt.android.components.ActivityComponent, di.ActivityModuleComponent, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {

    public final FragmentComponent fragmentComponent = this;

    public final AppDependencies appDependencies;

    public final ViewModelComponent viewModelComponent;

    public final Provider<Object> scopedInstanceProvider;

    public FragmentComponent(AppDependencies appDependencies, ViewModelComponent viewModelComponent) {
        this.appDependencies = appDependencies;
        this.viewModelComponent = viewModelComponent;
        this.scopedInstanceProvider = DoubleCheck.provider(new SwitchingProvider(0));
    }

    // Class-name keys, each mapped to TRUE, passed on together with the component builder.
    @Override
    public final app.branelor.support.AppDataBridge getAppDataBridge() {
        // 52 equals the number of y calls below. Keep the two counts equal when adding or removing
        // a key.
        Preconditions.checkArgument(52 >= 0, "expectedSize");
        ImmutableMap.Builder<String, Boolean> builder = ImmutableMap.builderWithExpectedSize(52);
        Boolean bool = Boolean.TRUE;
        // Keys are plain strings, so the compiler does not check them and a renamed class needs
        // its key edited here. Every value is TRUE.
        builder.put("Vb.h", bool);
        builder.put("za.f", bool);
        builder.put("c8.o", bool);
        builder.put("j5.b", bool);
        builder.put("j5.V", bool);
        builder.put("Ua.z", bool);
        builder.put("pb.k", bool);
        builder.put("B6.B", bool);
        builder.put("m8.v", bool);
        builder.put("za.l", bool);
        builder.put("v8.z", bool);
        builder.put("S7.i", bool);
        builder.put("S7.v", bool);
        builder.put("S7.g0", bool);
        builder.put("R8.j", bool);
        builder.put("F8.w", bool);
        builder.put("R8.Y", bool);
        builder.put("e9.p", bool);
        builder.put("O8.t", bool);
        builder.put("n9.y", bool);
        builder.put("y7.w", bool);
        builder.put("s5.o", bool);
        builder.put("w9.r", bool);
        builder.put("s5.c0", bool);
        builder.put("d5.v0", bool);
        builder.put("m6.u", bool);
        builder.put("za.r", bool);
        builder.put("p6.y", bool);
        builder.put("r6.v", bool);
        builder.put("m6.Y", bool);
        builder.put("m6.l1", bool);
        builder.put("J9.y", bool);
        builder.put("Na.r", bool);
        builder.put("T9.m", bool);
        builder.put("za.U", bool);
        builder.put("pa.C", bool);
        builder.put("s7.E", bool);
        builder.put("p7.w", bool);
        builder.put("y6.W", bool);
        builder.put("ha.j", bool);
        builder.put("A9.B", bool);
        builder.put("za.C0", bool);
        builder.put("T6.y", bool);
        builder.put("Ia.B", bool);
        builder.put("Tb.C", bool);
        builder.put("gc.q", bool);
        builder.put("gc.O", bool);
        builder.put("s5.w0", bool);
        builder.put("v6.u", bool);
        builder.put("za.N0", bool);
        builder.put("s5.Q0", bool);
        builder.put("i7.o", bool);
        builder.put("app.main.ui.MainViewModel", bool);
        // The builder is finished only after all 52 keys are added. Keys added later would not
        // reach the key set.
        ImmutableMap<String, Boolean> keys = builder.buildOrThrow();
        java.util.Map<Class<?>, Boolean> keySet = LazyClassKeyMap.of(keys);
        ViewModelComponent viewModelComponent = this.viewModelComponent;
        app.branelor.support.CreateChatThreadUseCase createChatThreadUseCase = new app.branelor.support.CreateChatThreadUseCase(13, this.appDependencies, viewModelComponent);
        // The key set and the use case are handed over together, and both are rebuilt on every
        // call.
        return new app.branelor.support.AppDataBridge(keySet, createChatThreadUseCase);
    }

    @Override
    public final FragmentComponentBuilder fragmentComponentBuilder() {
        // Each fragment gets its own component under this activity's component.
        return new FragmentComponentBuilder() {
            @Override
            public FragmentComponentBuilder fragment(Fragment fragment) {
                return this;
            }

            @Override
            public dagger.hilt.android.components.FragmentComponent build() {
                return new ModuleComponent(appDependencies, fragmentComponent);
            }
        };
    }
}
