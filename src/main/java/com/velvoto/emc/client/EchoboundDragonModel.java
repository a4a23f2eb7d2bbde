/*
 * Builds and animates a multi-part dragon model: createBodyLayer defines a 256 by 256 textured
 * mesh, and the constructor finds each named part in the baked tree and keeps it in fields and
 * arrays. Each frame, m_6973_ first restores the rest offsets with resetAnimatedOffsets and then
 * takes one of two paths. A dying entity goes to animateDeath, which damps every motion. Otherwise
 * the head, neck, wings and tail are posed from two time clocks, and animateLegs then picks a
 * ground, slam or flight stance. The right wing is never computed on its own: on both paths it
 * copies the left wing with two values negated.
 */
package com.velvoto.emc.client;

import com.velvoto.emc.EchoboundDragonEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public final class EchoboundDragonModel extends HierarchicalModel<EchoboundDragonEntity> {
    /**
     * Registry key for this mesh, pairing the velvoto_emc echobound_dragon location with the
     * "main" layer; the part tree passed to the constructor is expected to come from
     * createBodyLayer under this key.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(new ResourceLocation("velvoto_emc", "echobound_dragon"), "main");

    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart jaw;
    private final ModelPart leftWing;
    private final ModelPart leftWingTip;
    private final ModelPart rightWing;
    private final ModelPart rightWingTip;
    /**
     * Array sizes must equal the loop counts in createBodyLayer (5 neck and 8 tail segments), or
     * the constructor asks for names that were never defined.
     */
    private final ModelPart[] neck = new ModelPart[5];
    private final ModelPart[] tail = new ModelPart[8];
    private final ModelPart[] legs = new ModelPart[4];
    private final ModelPart[] shins = new ModelPart[4];
    private final ModelPart[] claws = new ModelPart[4];

    /**
     * Every string looked up here must match a name in createBodyLayer exactly. The jaw, wing
     * tips, shins and claws are fetched from their parent part, not from root, because that is
     * where createBodyLayer attaches them.
     */
    public EchoboundDragonModel(ModelPart root) {
        this.root = root;
        body = root.m_171324_("body");
        head = root.m_171324_("head");
        jaw = head.m_171324_("jaw");
        leftWing = root.m_171324_("left_wing");
        leftWingTip = leftWing.m_171324_("left_wing_tip");
        rightWing = root.m_171324_("right_wing");
        rightWingTip = rightWing.m_171324_("right_wing_tip");
        for (int i = 0; i < neck.length; i++) {
            neck[i] = root.m_171324_("neck_" + i);
        }
        for (int i = 0; i < tail.length; i++) {
            tail[i] = root.m_171324_("tail_" + i);
        }
        legs[0] = root.m_171324_("left_front_leg");
        legs[1] = root.m_171324_("right_front_leg");
        legs[2] = root.m_171324_("left_hind_leg");
        legs[3] = root.m_171324_("right_hind_leg");
        shins[0] = legs[0].m_171324_("left_front_shin");
        shins[1] = legs[1].m_171324_("right_front_shin");
        shins[2] = legs[2].m_171324_("left_hind_shin");
        shins[3] = legs[3].m_171324_("right_hind_shin");
        claws[0] = shins[0].m_171324_("left_front_claw");
        claws[1] = shins[1].m_171324_("right_front_claw");
        claws[2] = shins[2].m_171324_("left_hind_claw");
        claws[3] = shins[3].m_171324_("right_hind_claw");
    }

    /**
     * Returns the root part passed to the constructor, the top of the tree that holds every other
     * part.
     */
    @Override
    public ModelPart m_142109_() { return root; }

    /**
     * Both clocks grow without bound with ageInTicks. Their multipliers set relative speeds: the
     * wing clock runs about 2.7 times faster than the body clock (0.28 against 0.105).
     */
    @Override
    public void m_6973_(EchoboundDragonEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Part values persist between frames, so this must run first. animateDeath never writes
        // root, head.f_104201_ or the fifth value of the neck and tail segments, and relies on
        // this reset to clear what the living pose left there.
        resetAnimatedOffsets();
        float wingClock = ageInTicks * 0.28F;
        float bodyClock = ageInTicks * 0.105F;
        boolean slam = entity.isClientSlamming();
        // Diving: falling while still moving fast horizontally
        boolean dive = entity.m_20184_().f_82480_ < -0.08 && entity.m_20184_().m_165925_() > 0.08;

        // Returns straight after the death pose, so the living head, wing, tail and leg code below
        // never runs for a dying entity.
        if (entity.m_21224_()) {
            animateDeath(entity, wingClock, bodyClock);
            return;
        }

        // Body height bobs around its rest value of 4.0 by at most 0.65, matching the reset value
        // and the PartPose in createBodyLayer.
        body.f_104201_ = 4.0F + Mth.m_14031_(wingClock * 0.52F) * 0.65F;
        body.f_104203_ = dive ? -0.10F : Mth.m_14031_(bodyClock) * 0.025F;
        // While entity.f_20916_ is positive, the whole model gets a wobble driven by that counter
        // and capped at 0.055 in size; once it reaches zero the value returns to 0.
        root.f_104205_ = entity.f_20916_ > 0 ? Mth.m_14031_(entity.f_20916_ * 1.65F) * 0.055F : 0.0F;

        float neckSway = Mth.m_14031_(bodyClock * 1.35F) * 0.15F;
        float neckPitch = Mth.m_14031_(wingClock * 0.47F) * 0.07F;
        // 0.017453292 converts degrees to radians, so only 45% of the yaw and 35% of the pitch
        // reach the head. The neck loop below reads head.f_104204_, so the head has to be set
        // before it.
        head.f_104204_ = netHeadYaw * 0.017453292F * 0.45F + neckSway;
        head.f_104203_ = headPitch * 0.017453292F * 0.35F + neckPitch + (dive ? -0.15F : 0.0F);
        head.f_104205_ = Mth.m_14031_(bodyClock * 0.83F) * 0.035F;
        head.f_104200_ = Mth.m_14031_(bodyClock * 1.35F) * 1.15F;
        head.f_104201_ = 5.0F + Mth.m_14089_(wingClock * 0.47F) * 0.45F;
        // The nested conditional gives slam priority over dive: a slamming, diving entity gets
        // 0.72. Otherwise the idle jaw moves between 0.10 and 0.32, since the shifted term ranges
        // over 0 to 2 and is scaled by 0.11.
        jaw.f_104203_ = slam ? 0.72F : dive ? 0.58F : 0.10F + (Mth.m_14031_(wingClock * 0.55F) + 1.0F) * 0.11F;

        // During a slam every wing swing amplitude drops to 35%, while the fixed offsets (0.12,
        // -0.22, 0.35) stay the same.
        float beat = slam ? 0.35F : 1.0F;
        leftWing.f_104203_ = 0.12F - Mth.m_14089_(wingClock) * 0.20F * beat;
        leftWing.f_104204_ = -0.22F + (dive ? 0.10F : 0.0F);
        leftWing.f_104205_ = -0.22F - Mth.m_14031_(wingClock) * 0.76F * beat;
        leftWingTip.f_104205_ = 0.35F + Mth.m_14031_(wingClock + 1.8F) * 0.46F * beat;
        // The right wing mirrors the left, so these copies must follow the left-wing lines. The
        // first value is copied and the other two are negated.
        rightWing.f_104203_ = leftWing.f_104203_;
        rightWing.f_104204_ = -leftWing.f_104204_;
        rightWing.f_104205_ = -leftWing.f_104205_;
        rightWingTip.f_104205_ = -leftWingTip.f_104205_;

        for (int i = 0; i < neck.length; i++) {
            float phase = bodyClock * 1.55F - i * 0.50F;
            // amount grows along the neck, from 0.2 at the base segment (i = 0) to 1.0 at the
            // segment next to the head (i = 4). Each segment therefore takes a larger share of
            // head yaw and a wider sideways sway.
            float amount = (i + 1.0F) / neck.length;
            neck[i].f_104200_ = Mth.m_14031_(phase) * (0.45F + amount * 1.35F);
            neck[i].f_104201_ = 9.0F - i + Mth.m_14089_(phase * 0.82F) * 0.32F;
            // Blending in head.f_104204_ by amount spreads the head turn down the neck, so the
            // segment next to the head turns fully and the base turns one fifth as much.
            neck[i].f_104204_ = head.f_104204_ * amount + Mth.m_14031_(phase) * 0.055F;
            neck[i].f_104203_ = Mth.m_14031_(wingClock * 0.42F - i * 0.48F) * 0.10F;
            neck[i].f_104205_ = Mth.m_14031_(phase * 0.72F) * 0.025F;
        }

        // Each tail segment lags the one before it by 0.58 in phase, which makes a wave travel
        // toward the tip.
        for (int i = 0; i < tail.length; i++) {
            float phase = bodyClock * 1.85F - i * 0.58F;
            // Sway widens toward the tip: 0.55 for the first segment and 0.55 + 7 * 0.48 = 3.91
            // for the last.
            float amount = 0.55F + i * 0.48F;
            tail[i].f_104200_ = Mth.m_14031_(phase) * amount;
            tail[i].f_104201_ = 13.0F + i * 0.45F + Mth.m_14089_(phase * 0.70F) * (0.22F + i * 0.035F);
            tail[i].f_104204_ = Mth.m_14031_(phase) * (0.13F + i * 0.026F);
            tail[i].f_104203_ = Mth.m_14089_(phase * 0.78F) * (0.035F + i * 0.006F);
            tail[i].f_104205_ = Mth.m_14031_(phase * 0.55F) * 0.018F;
        }

        // Legs are posed last so they can use the dive and slam flags worked out above.
        animateLegs(entity, limbSwing, limbSwingAmount, wingClock, dive, slam);
    }

    /**
     * Restores the positions given in createBodyLayer and zeroes the three rotation-style values.
     * The wing, jaw and leg parts are not reset here, because every animation path writes them in
     * full.
     */
    private void resetAnimatedOffsets() {
        root.f_104203_ = root.f_104204_ = root.f_104205_ = 0.0F;
        body.f_104200_ = body.f_104203_ = body.f_104204_ = body.f_104205_ = 0.0F;
        body.f_104201_ = 4.0F;
        body.f_104202_ = 8.0F;
        head.f_104200_ = head.f_104203_ = head.f_104204_ = head.f_104205_ = 0.0F;
        head.f_104201_ = 5.0F;
        head.f_104202_ = -42.0F;
        // Segment i rests at height 9 - i and depth -8 - 8i, so the last segment (i = 4) sits at 5
        // and -40, next to the head at 5 and -42.
        for (int i = 0; i < neck.length; i++) {
            neck[i].f_104200_ = neck[i].f_104203_ = neck[i].f_104204_ = neck[i].f_104205_ = 0.0F;
            neck[i].f_104201_ = 9.0F - i;
            neck[i].f_104202_ = -8.0F - i * 8.0F;
        }
        // Tail depth starts at 60, just behind the end of the body, and steps by 8, so the last
        // segment (i = 7) sits at 116.
        for (int i = 0; i < tail.length; i++) {
            tail[i].f_104200_ = tail[i].f_104203_ = tail[i].f_104204_ = tail[i].f_104205_ = 0.0F;
            tail[i].f_104201_ = 13.0F + i * 0.45F;
            tail[i].f_104202_ = 60.0F + i * 8.0F;
        }
    }

    /**
     * Reuses the living clocks but scales most motion by collapse, so movement fades as the death
     * progress rises, while pitch offsets grow with it to droop the head, wings, neck and legs.
     */
    private void animateDeath(EchoboundDragonEntity entity, float wingClock, float bodyClock) {
        float death = entity.deathAnimationProgress(0.0F);
        // At progress 0 collapse is 1.0 and motion is full; at progress 1.0 it is 1 - 0.72 = 0.28,
        // leaving 28% of the twitching.
        float collapse = 1.0F - death * 0.72F;
        float twitch = Mth.m_14031_(bodyClock * 1.7F) * collapse;
        body.f_104201_ = 4.0F + Mth.m_14031_(wingClock * 0.22F) * 0.35F;
        body.f_104203_ = -0.035F + death * 0.06F;
        head.f_104203_ = 0.10F + death * 0.16F;
        head.f_104204_ = twitch * 0.11F;
        head.f_104205_ = Mth.m_14031_(bodyClock * 0.65F) * 0.025F * collapse;
        head.f_104200_ = twitch * 0.75F;
        jaw.f_104203_ = 0.24F + Mth.m_14031_(wingClock * 0.25F) * 0.06F;
        float dyingBeat = Mth.m_14031_(wingClock * 0.30F) * 0.20F * collapse;
        leftWing.f_104203_ = 0.20F + death * 0.18F;
        leftWing.f_104204_ = -0.18F;
        leftWing.f_104205_ = -0.34F - dyingBeat;
        leftWingTip.f_104205_ = 0.50F + dyingBeat * 0.65F;
        rightWing.f_104203_ = leftWing.f_104203_;
        rightWing.f_104204_ = -leftWing.f_104204_;
        rightWing.f_104205_ = -leftWing.f_104205_;
        rightWingTip.f_104205_ = -leftWingTip.f_104205_;
        // Unlike the living loop, neck yaw here is not blended from the head, so the neck no
        // longer follows where the head looks.
        for (int i = 0; i < neck.length; i++) {
            float phase = bodyClock - i * 0.48F;
            float amount = (i + 1.0F) / neck.length;
            neck[i].f_104200_ = Mth.m_14031_(phase) * amount * 1.0F * collapse;
            neck[i].f_104201_ = 9.0F - i + Mth.m_14089_(phase) * 0.22F * collapse;
            neck[i].f_104204_ = Mth.m_14031_(phase) * 0.09F * collapse;
            neck[i].f_104203_ = death * 0.055F * amount;
        }
        for (int i = 0; i < tail.length; i++) {
            float phase = bodyClock * 1.45F - i * 0.52F;
            float amount = (0.45F + i * 0.42F) * collapse;
            tail[i].f_104200_ = Mth.m_14031_(phase) * amount;
            tail[i].f_104201_ = 13.0F + i * 0.45F + Mth.m_14089_(phase) * 0.20F * collapse;
            tail[i].f_104204_ = Mth.m_14031_(phase) * (0.10F + i * 0.022F) * collapse;
            tail[i].f_104203_ = 0.025F + death * i * 0.004F;
        }
        for (int i = 0; i < legs.length; i++) {
            // Same diagonal pairing as animateLegs: legs 0 and 3 use phase 0 and legs 1 and 2 use
            // 3.1415927, so each kick runs half a cycle apart from its pair.
            float phase = (i == 0 || i == 3) ? 0.0F : 3.1415927F;
            float kick = Mth.m_14031_(wingClock * 0.26F + phase) * 0.07F * collapse;
            legs[i].f_104203_ = 0.55F + death * 0.24F + kick;
            shins[i].f_104203_ = 0.42F + death * 0.30F - kick;
            claws[i].f_104203_ = -0.10F + kick * 0.5F;
            legs[i].f_104205_ = legs[i].f_104204_ = 0.0F;
            shins[i].f_104205_ = shins[i].f_104204_ = 0.0F;
        }
    }

    /**
     * Branch order sets priority: a grounded entity always walks, even while slamming or diving,
     * and the slam stance applies only when airborne.
     */
    private void animateLegs(EchoboundDragonEntity entity, float limbSwing, float limbSwingAmount, float wingClock, boolean dive, boolean slam) {
        for (int i = 0; i < legs.length; i++) {
            // Diagonal leg pairs move in phase, the other pair half a cycle later
            boolean diagonalA = i == 0 || i == 3;
            float phase = diagonalA ? 0.0F : 3.1415927F;
            // The leg-to-index mapping comes from the constructor: 0 left front, 1 right front, 2
            // left hind, 3 right hind.
            if (entity.m_20096_()) {
                float walkForward = Mth.m_14089_(limbSwing * 0.6662F + phase) * limbSwingAmount;
                // Clamping at zero means the shin lifts only during half of each stride, and stays
                // on its base bend for the other half.
                float walkLift = Math.max(0.0F, Mth.m_14031_(limbSwing * 0.6662F + phase)) * limbSwingAmount;
                float breath = Mth.m_14031_(wingClock * 0.42F + phase) * 0.055F;
                legs[i].f_104203_ = walkForward * 0.95F + breath;
                shins[i].f_104203_ = 0.30F + walkLift * 0.85F - walkForward * 0.20F - breath * 0.5F;
                claws[i].f_104203_ = -0.18F - walkLift * 0.35F + breath * 0.35F;
            } else if (slam) {
                boolean front = i < 2;
                float stance = Mth.m_14031_(wingClock * 0.55F + phase) * 0.08F;
                legs[i].f_104203_ = (front ? 0.48F : 0.72F) + stance;
                shins[i].f_104203_ = 0.82F - stance * 0.5F;
                claws[i].f_104203_ = -0.25F;
            } else {
                boolean front = i < 2;
                float flight = Mth.m_14031_(wingClock * 0.72F + phase) * 0.11F;
                if (dive) {
                    legs[i].f_104203_ = (front ? 1.02F : 1.18F) + flight;
                    shins[i].f_104203_ = -0.38F - flight * 0.55F;
                    claws[i].f_104203_ = 0.18F + flight * 0.25F;
                } else {
                    legs[i].f_104203_ = (front ? 1.26F : 1.39F) + flight;
                    shins[i].f_104203_ = 0.12F - flight * 0.65F;
                    claws[i].f_104203_ = 0.08F + flight * 0.30F;
                }
            }
            // These values are zeroed on every call because no branch sets them and
            // resetAnimatedOffsets does not cover the legs.
            legs[i].f_104204_ = legs[i].f_104205_ = 0.0F;
            shins[i].f_104204_ = shins[i].f_104205_ = 0.0F;
        }
    }

    /**
     * Child parts are placed relative to their parent, so offsets such as the jaw at (0, 4, -8)
     * are measured from the head, not from root.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_()
                .m_171514_(176, 44).m_171481_(-6.0F, -1.0F, -24.0F, 12.0F, 5.0F, 16.0F)
                .m_171514_(112, 30).m_171481_(-8.0F, -8.0F, -10.0F, 16.0F, 16.0F, 16.0F)
                .m_171514_(112, 0).m_171481_(-5.0F, -3.0F, -22.0F, 2.0F, 2.0F, 4.0F)
                .m_171514_(112, 0).m_171481_(3.0F, -3.0F, -22.0F, 2.0F, 2.0F, 4.0F)
                .m_171514_(0, 0).m_171481_(-6.0F, -15.0F, -3.0F, 3.0F, 8.0F, 4.0F)
                .m_171514_(0, 0).m_171481_(3.0F, -15.0F, -3.0F, 3.0F, 8.0F, 4.0F),
                PartPose.m_171419_(0.0F, 5.0F, -42.0F));
        head.m_171599_("jaw", CubeListBuilder.m_171558_()
                .m_171514_(176, 65).m_171481_(-6.0F, 0.0F, -16.0F, 12.0F, 4.0F, 16.0F),
                PartPose.m_171419_(0.0F, 4.0F, -8.0F));

        root.m_171599_("body", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-12.0F, 0.0F, -16.0F, 24.0F, 24.0F, 64.0F)
                .m_171514_(220, 53).m_171481_(-1.0F, -7.0F, -10.0F, 2.0F, 7.0F, 12.0F)
                .m_171514_(220, 53).m_171481_(-1.0F, -7.0F, 10.0F, 2.0F, 7.0F, 12.0F)
                .m_171514_(220, 53).m_171481_(-1.0F, -7.0F, 30.0F, 2.0F, 7.0F, 12.0F),
                PartPose.m_171419_(0.0F, 4.0F, 8.0F));

        // Neck and tail names must use the same prefixes and counts the constructor asks for.
        for (int i = 0; i < 5; i++) {
            root.m_171599_("neck_" + i, segment(), PartPose.m_171419_(0.0F, 9 - i, -8 - i * 8));
        }
        for (int i = 0; i < 8; i++) {
            // Each tail segment shrinks by 7% of full size, so the last one (i = 7) is 0.51. The
            // 0.45 floor would only apply from a ninth segment on.
            float tailScale = Math.max(0.45F, 1.0F - i * 0.07F);
            root.m_171599_("tail_" + i, CubeListBuilder.m_171558_()
                    .m_171514_(192, 104).m_171481_(-5.0F * tailScale, -5.0F * tailScale, -5.0F * tailScale, 10.0F * tailScale, 10.0F * tailScale, 10.0F * tailScale)
                    .m_171514_(48, 0).m_171481_(-1.0F, -9.0F * tailScale, -3.0F, 2.0F, 4.0F * tailScale, 6.0F),
                    PartPose.m_171419_(0.0F, 13.0F + i * 0.45F, 60 + i * 8));
        }

        // The wing tip is attached at x = 56, the full length of the left wing bone, so it hinges
        // at the end of the wing.
        PartDefinition leftWing = root.m_171599_("left_wing", CubeListBuilder.m_171558_().m_171480_()
                .m_171514_(112, 88).m_171481_(0.0F, -4.0F, -4.0F, 56.0F, 8.0F, 8.0F)
                .m_171514_(-56, 88).m_171481_(0.0F, 0.0F, 2.0F, 56.0F, 0.0F, 56.0F),
                PartPose.m_171419_(12.0F, 5.0F, 2.0F));
        leftWing.m_171599_("left_wing_tip", CubeListBuilder.m_171558_().m_171480_()
                .m_171514_(112, 136).m_171481_(0.0F, -2.0F, -2.0F, 56.0F, 4.0F, 4.0F)
                .m_171514_(-56, 144).m_171481_(0.0F, 0.0F, 2.0F, 56.0F, 0.0F, 56.0F),
                PartPose.m_171419_(56.0F, 0.0F, 0.0F));
        // Right-wing cubes run from -56 to 0, a mirror of the left wing's 0 to 56, so negating
        // values in the animation code keeps the two wings symmetric.
        PartDefinition rightWing = root.m_171599_("right_wing", CubeListBuilder.m_171558_()
                .m_171514_(112, 88).m_171481_(-56.0F, -4.0F, -4.0F, 56.0F, 8.0F, 8.0F)
                .m_171514_(-56, 88).m_171481_(-56.0F, 0.0F, 2.0F, 56.0F, 0.0F, 56.0F),
                PartPose.m_171419_(-12.0F, 5.0F, 2.0F));
        rightWing.m_171599_("right_wing_tip", CubeListBuilder.m_171558_()
                .m_171514_(112, 136).m_171481_(-56.0F, -2.0F, -2.0F, 56.0F, 4.0F, 4.0F)
                .m_171514_(-56, 144).m_171481_(-56.0F, 0.0F, 2.0F, 56.0F, 0.0F, 56.0F),
                PartPose.m_171419_(-56.0F, 0.0F, 0.0F));

        // Hind legs sit wider (16 against 12), higher (16 against 20) and further back (z 42
        // against 2) than front legs.
        addLeg(root, "left_front", 12.0F, 20.0F, 2.0F, false);
        addLeg(root, "right_front", -12.0F, 20.0F, 2.0F, false);
        addLeg(root, "left_hind", 16.0F, 16.0F, 42.0F, true);
        addLeg(root, "right_hind", -16.0F, 16.0F, 42.0F, true);
        // The 256 by 256 texture size must match the texture used with this layer for the texture
        // offsets above to line up.
        return LayerDefinition.m_171565_(mesh, 256, 256);
    }

    /**
     * Same cube and spike as the first tail segment at scale 1.0, used for every neck segment.
     */
    private static CubeListBuilder segment() {
        return CubeListBuilder.m_171558_()
                .m_171514_(192, 104).m_171481_(-5.0F, -5.0F, -5.0F, 10.0F, 10.0F, 10.0F)
                .m_171514_(48, 0).m_171481_(-1.0F, -9.0F, -3.0F, 2.0F, 4.0F, 6.0F);
    }

    /**
     * Hind legs get a thicker and longer thigh: 16 wide and 32 long, against 8 and 24 for front
     * legs.
     */
    private static void addLeg(PartDefinition root, String name, float x, float y, float z, boolean hind) {
        int thigh = hind ? 16 : 8;
        int shinLength = hind ? 32 : 24;
        PartDefinition leg = root.m_171599_(name + "_leg", CubeListBuilder.m_171558_()
                .m_171514_(hind ? 0 : 112, hind ? 0 : 104)
                .m_171481_(-thigh / 2.0F, -4.0F, -thigh / 2.0F, thigh, shinLength, thigh),
                PartPose.m_171419_(x, y, z));
        // The shin is placed at shinLength - 4, which is the bottom of the thigh cube: it starts
        // at -4, so its bottom is 28 for hind legs and 20 for front legs.
        PartDefinition shin = leg.m_171599_(name + "_shin", CubeListBuilder.m_171558_()
                .m_171514_(196, 0).m_171481_(-3.0F, -1.0F, -3.0F, 6.0F, 24.0F, 6.0F),
                PartPose.m_171419_(0.0F, shinLength - 4, -1.0F));
        // The claw sits 22 down the 24-long shin, so it overlaps the shin's lower end and both
        // pivot together when the shin bends.
        shin.m_171599_(name + "_claw", CubeListBuilder.m_171558_()
                .m_171514_(144, 104).m_171481_(-4.0F, 0.0F, -12.0F, 8.0F, 4.0F, 16.0F),
                PartPose.m_171419_(0.0F, 22.0F, 0.0F));
    }
}
