/*
 * Schedules crater explosions for each level. start clamps the core to a tier of 1 to 4 and
 * applies damage, knockback, sound and particles at once through impact. It also queues a Job
 * keyed by the level's resource key, and blocks are only carved by later tick calls. Each tick
 * call shares a block budget among that level's jobs: with a budget of 1000 and four jobs, the
 * first gets min(1000, max(512, 250)) = 512 positions, and if it uses them all the second gets the
 * remaining 488.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.MatterburstProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class MatterburstExplosionManager {
    /**
     * Key under which MatterburstTntBlock stores the clamped core level in a primed TNT entity's
     * persistent data.
     */
    public static final String ENTITY_CORE_TAG = "VelvotoEMCMatterburstCore";
    private static final TagKey<Block> IMMUNE=TagKey.m_203882_(Registries.f_256747_,ResourceLocation.m_135820_("velvoto_emc:matterburst_immune"));
    /**
     * Pending jobs per level key; tick removes a level's entry once its list is empty.
     */
    private static final Map<ResourceKey<Level>,List<Job>> JOBS=new HashMap<>();
    /**
     * Last game time seen per level key, so that a repeat tick call at the same time is ignored.
     */
    private static final Map<ResourceKey<Level>,Long> LAST=new HashMap<>();
    private MatterburstExplosionManager(){}

    /**
     * Core 0 becomes tier 1 and core 9 becomes tier 4.
     */
    public static void start(ServerLevel level,Vec3 center,int core){int tier=Math.max(1,Math.min(4,core));impact(level,center,tier);JOBS.computeIfAbsent(level.m_46472_(),k->new ArrayList<>()).add(new Job(BlockPos.m_274561_(center.f_82479_,center.f_82480_,center.f_82481_),tier));}
    // Runs at most once per game tick per dimension and splits the block budget across pending jobs.
    public static void tick(ServerLevel level){long now=level.m_46467_();Long old=LAST.put(level.m_46472_(),now);if(old!=null&&old==now)return;List<Job> jobs=JOBS.get(level.m_46472_());if(jobs==null)return;int budget=MatterburstProfile.maxBlocksPerTick();for(Iterator<Job> it=jobs.iterator();it.hasNext()&&budget>0;){Job job=it.next();int used=job.process(level,Math.min(budget,Math.max(512,budget/Math.max(1,jobs.size()))));budget-=used;if(job.done)it.remove();}if(jobs.isEmpty())JOBS.remove(level.m_46472_());}

    /**
     * Calls the public no-argument methods named in the array in order and returns the first
     * result that is an Entity. A missing method or a failed call moves on to the next name. It
     * returns null for a null explosion or when no name yields an entity.
     */
    public static Entity findTaggedExplosionSource(Object explosion){if(explosion==null)return null;for(String name:new String[]{"getExploder","getDirectSourceEntity","getIndirectSourceEntity","getSourceMob"}){try{Object o=explosion.getClass().getMethod(name).invoke(explosion);if(o instanceof Entity e)return e;}catch(ReflectiveOperationException ignored){}}return null;}

    /**
     * Damage falls off linearly: with radius 10, an entity 5 away gets scale 0.5, taking max*0.5
     * damage (at least 1), and is pushed 1.25 along its horizontal direction and 0.7 upward. The
     * cubic box query is trimmed to a sphere by the distance check, and an entity at center takes
     * damage but gets no push.
     */
    private static void impact(ServerLevel level,Vec3 center,int tier){float radius=MatterburstProfile.entityDamageRadius(tier),max=MatterburstProfile.maxDamage(tier);for(LivingEntity e:level.m_6443_(LivingEntity.class,new AABB(center,center).m_82400_(radius),Entity::m_6084_)){double distance=Math.sqrt(e.m_20238_(center));if(distance>radius)continue;float scale=(float)Math.max(0.0,1.0-distance/radius);e.m_6469_(level.m_269111_().m_269264_(),Math.max(1.0F,max*scale));Vec3 v=e.m_20182_().m_82546_(center);if(v.m_82556_()>1.0E-6){v=v.m_82541_();e.m_5997_(v.f_82479_*scale*2.5,Math.max(0.35,scale*1.4),v.f_82481_*scale*2.5);}}level.m_6263_(null,center.f_82479_,center.f_82480_,center.f_82481_,SoundEvents.f_11913_,SoundSource.BLOCKS,4.0F,.65F);level.m_8767_(ParticleTypes.f_123812_,center.f_82479_,center.f_82480_,center.f_82481_,Math.max(1,tier*2),radius*.08,radius*.05,radius*.08,0);}

    private static final class Job{
        final BlockPos center;final int tier,radius,depth;int x,z,y;boolean done;
        Job(BlockPos center,int tier){this.center=center;this.tier=tier;radius=MatterburstProfile.radius(tier);depth=MatterburstProfile.depth(tier);x=-radius;z=-radius;y=-depth;}
        /**
         * Counts every position stepped over, carved or not, so tick can subtract it from the
         * shared budget; a finished job returns 0.
         */
        int process(ServerLevel level,int budget){int processed=0;while(!done&&processed<budget){BlockPos pos=center.m_7918_(x,y,z);if(inside(pos))carve(level,pos);advance();processed++;}return processed;}
        // Lowered ellipsoid whose edge is roughened by a per-position hash.
        boolean inside(BlockPos pos){double dx=pos.m_123341_()-center.m_123341_(),dy=pos.m_123342_()-center.m_123342_()+depth*.18,dz=pos.m_123343_()-center.m_123343_();double shape=(dx*dx+dz*dz)/((double)radius*radius)+(dy*dy)/((double)depth*depth);long hash=pos.m_121878_()*0x9E3779B97F4A7C15L+tier*0x632BE59BD9B4E019L;hash^=hash>>>30;hash*=0xBF58476D1CE4E5B9L;hash^=hash>>>27;double noise=(((hash&65535L)/32767.5)-1.0)*.16;return shape<=1.0+noise;}
        /**
         * Leaves untouched any position at or past either height bound, states where m_60795_
         * holds, IMMUNE-tagged blocks and a fixed list of blocks; everything else is removed with
         * flag false.
         */
        void carve(ServerLevel level,BlockPos pos){if(pos.m_123342_()<=level.m_141937_()||pos.m_123342_()>=level.m_151558_())return;level.m_46865_(pos);BlockState state=level.m_8055_(pos);if(state.m_60795_()||state.m_204336_(IMMUNE)||state.m_60713_(Blocks.f_50752_)||state.m_60713_(Blocks.f_50258_)||state.m_60713_(Blocks.f_50257_)||state.m_60713_(Blocks.f_50272_)||state.m_60713_(Blocks.f_50448_)||state.m_60713_(Blocks.f_50447_)||state.m_60713_(Blocks.f_50677_)||state.m_60713_(Blocks.f_50678_)||state.m_60713_(Blocks.f_50375_))return;level.m_7471_(pos,false);}
        /**
         * y varies fastest, from -depth up to max(2, radius/4), then z, then x; a radius 12 job
         * scans y from -depth to 3 in every column.
         */
        void advance(){if(++y<=Math.max(2,radius/4))return;y=-depth;if(++z<=radius)return;z=-radius;if(++x>radius)done=true;}
    }
}
