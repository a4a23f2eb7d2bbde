// Stand-in for Forge's ForgeHooks: the attributes mods create for their own entity types, which vanilla's defaults fall back on.
package net.minecraftforge.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ForgeHooks {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE_ATTRIBUTES = new HashMap<>();

    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributesView() {
        return Collections.unmodifiableMap(FORGE_ATTRIBUTES);
    }

    /** Once the registries are filled, Forge asks the mods for their entity types' attributes. */
    public static void modifyAttributes() {
        FMLJavaModLoadingContext.get().getModEventBus().post(new EntityAttributeCreationEvent(FORGE_ATTRIBUTES));
    }
}
