// Stand-in for Minecraft's LivingEntity: attributes, health, effects and equipment; hurting posts LivingHurtEvent, then
// armour absorbs, and at zero health LivingDeathEvent, as the real host does. Only the members Velvoto EMC calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Keeps health and the item in use in plain fields, where the game holds them in entity data
 * synced to clients.
 */
public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<Attribute, AttributeInstance> attributes;
    private float health;
    private LivingEntity lastHurtBy;
    private boolean dead;
    private boolean fallFlying;
    public int f_20919_;
    public int f_20916_;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand useHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        if (supplier == null) {
            throw new IllegalStateException("No attributes for entity type " + type);
        }
        attributes = supplier.createInstances();
        health = m_21233_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute);
        }
        return instance.m_22135_();
    }

    public int m_21230_() {
        return Mth.m_14107_(m_21133_(Attributes.f_22284_));
    }

    public LivingEntity m_21232_() {
        return lastHurtBy;
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    public boolean m_21224_() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    @Override
    public boolean m_6097_() {
        return !m_213877_();
    }

    public void m_6074_() {
        m_6469_(new DamageSource("genericKill", null, null), Float.MAX_VALUE);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike the game, this stub refuses any hit while more than 10 invulnerability ticks
        // remain. The game instead lets a hit larger than the last one through and deals only the
        // difference.
        if (m_9236_().f_46443_ || dead || f_19802_ > 10) {
            return false;
        }
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0.0F) {
            return false;
        }
        f_19802_ = 20;
        f_20916_ = 10;
        if (source.m_7639_() instanceof LivingEntity attacker) {
            lastHurtBy = attacker;
        }
        // Only armour reduces the hit here. The game also applies Resistance, protection
        // enchantments and absorption hearts, and Forge posts LivingDamageEvent before health
        // drops.
        m_21153_(health - damageAfterArmor(source, hurt.getAmount()));
        if (health <= 0.0F) {
            m_6667_(source);
        }
        return true;
    }

    /** Dies, unless a LivingDeathEvent listener cancels it (the stand-in then leaves the entity at 1 health). */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            m_21153_(Math.max(health, 1.0F));
        } else {
            dead = true;
        }
    }

    /** Twenty ticks after dying, the body is removed. */
    protected void m_6153_() {
        if (++f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) {
            m_142687_(RemovalReason.KILLED);
        }
    }

    protected SoundEvent m_7975_(DamageSource source) {
        // Gives no sound in this stub, where the game's default is the generic hurt sound.
        return null;
    }

    /** Vanilla's armour formula: armour, weakened by the hit's size and strengthened by toughness, takes up to 80%. */
    private float damageAfterArmor(DamageSource source, float amount) {
        if (source.m_269533_(DamageTypeTags.f_268490_)) {
            return amount;
        }
        float armor = m_21230_();
        float toughness = (float) m_21133_(Attributes.f_22285_);
        float absorbed = Mth.m_14036_(armor - amount / (2.0F + toughness / 4.0F), armor * 0.2F, 20.0F);
        return amount * (1.0F - absorbed / 25.0F);
    }

    public boolean m_7292_(MobEffectInstance effect) {
        // Replaces any effect of the same type outright and always answers true. The game merges a
        // new instance into an existing one and can refuse the effect.
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    public ItemStack m_21206_() {
        return m_21120_(InteractionHand.OFF_HAND);
    }

    /** The host shows clients the item in that hand breaking; the stand-in shows nothing. */
    public void m_21190_(InteractionHand hand) {
    }

    public Collection<MobEffectInstance> m_21220_() {
        return effects.values();
    }

    public boolean m_21255_() {
        return fallFlying;
    }

    /** Starts or stops gliding (the host keeps it as one of the entity's shared flags). */
    public void setFallFlying(boolean fallFlying) {
        this.fallFlying = fallFlying;
    }

    @Override
    public Iterable<ItemStack> m_6168_() {
        List<ItemStack> armor = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
                armor.add(m_6844_(slot));
            }
        }
        return armor;
    }

    /**
     * Swings no arm in this stub. The game starts the swing animation and, on a server, tells
     * clients.
     */
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
    }

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && !m_6117_()) {
            useItem = stack;
            useHand = hand;
            useItemRemaining = stack.m_41720_().m_8105_(stack);
        }
    }

    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    /** Lets go of the use key: the item's releaseUsing with the ticks left. */
    public void m_21253_() {
        if (m_6117_()) {
            useItem.m_41720_().m_5551_(useItem, m_9236_(), this, useItemRemaining);
        }
        m_5810_();
    }

    private void updateUsingItem() {
        if (m_21120_(useHand) != useItem) {
            m_5810_();
            return;
        }
        useItem.m_41720_().m_5929_(m_9236_(), this, useItem, useItemRemaining);
        if (--useItemRemaining <= 0 && m_6117_()) {
            ItemStack result = useItem.m_41720_().m_5922_(useItem, m_9236_(), this);
            m_8061_(useHand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, result);
            m_5810_();
        }
    }

    public ItemStack m_21211_() {
        return useItem;
    }

    public void m_5810_() {
        useItem = ItemStack.f_41583_;
    }

    public boolean m_142582_(Entity other) {
        // Has no distance cap, unlike the game, which answers false when the two eye positions are
        // more than 128 blocks apart.
        return other.m_9236_() == m_9236_() && m_9236_().m_45547_(new ClipContext(m_146892_(), other.m_146892_(),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) {
            return;
        }
        super.m_8119_();
        if (m_21224_()) {
            m_6153_();
        }
        if (f_19802_ > 0) {
            f_19802_--;
        }
        if (f_20916_ > 0) {
            f_20916_--;
        }
        effects.values().removeIf(effect -> !effect.tickDown());
        detectEquipmentUpdates();
        if (m_6117_()) {
            updateUsingItem();
        }
    }

    /** As the host does each tick: a slot whose stack changed posts LivingEquipmentChangeEvent, the stack leaving it takes
     * its attribute modifiers off and the one arriving puts its own on (replacing any of the same id). */
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            ItemStack current = m_6844_(slot);
            if (!ItemStack.m_41728_(last, current)) {
                MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, last, current));
                if (!last.m_41619_()) {
                    last.m_41638_(slot).forEach((attribute, modifier) -> {
                        if (attributes.containsKey(attribute)) {
                            attributes.get(attribute).m_22120_(modifier.m_22209_());
                        }
                    });
                }
                if (!current.m_41619_()) {
                    current.m_41638_(slot).forEach((attribute, modifier) -> {
                        if (attributes.containsKey(attribute)) {
                            attributes.get(attribute).m_22120_(modifier.m_22209_());
                            attributes.get(attribute).m_22125_(modifier);
                        }
                    });
                }
                lastEquipment.put(slot, current.m_41777_());
            }
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) {
            m_21153_(tag.m_128457_("Health"));
        }
    }
}
