// Stand-in for Fabric Loader's Mixin service bootstrap: names the stand-in service.
package standin.launch;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public class StandinMixinBootstrap implements IMixinServiceBootstrap {
    @Override public String getName() { return "Standin"; }

    @Override public String getServiceClassName() { return StandinMixinService.class.getName(); }

    @Override public void bootstrap() {
    }
}
