// Stand-in for a Minecraft world (none can be had here): one loaded chunk holding the tile entities,
// and the entities that were spawned and not yet removed.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.block.Hopper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class StandInWorld implements World {
    private final List<Entity> entities = new ArrayList<Entity>();
    private final List<BlockState> tileEntities = new ArrayList<BlockState>();

    public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Entity entity : entities) {
            if (type.isInstance(entity)) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public Chunk[] getLoadedChunks() {
        // One chunk holds all tile entities; in Bukkit each loaded chunk gives only its own.
        return new Chunk[] {() -> tileEntities.toArray(new BlockState[0])};
    }

    public Item dropItem() {
        return spawn(new DroppedItem());
    }

    public FallingBlock fallingBlock(Material material) {
        return spawn(new Falling(material));
    }

    public Player player() {
        return spawn(new Person());
    }

    public Hopper placeHopper(ItemStack... items) {
        Inventory inventory = new Box();
        inventory.addItem(items);
        Hopper hopper = () -> inventory;
        tileEntities.add(hopper);
        return hopper;
    }

    private <T extends Entity> T spawn(T entity) {
        entities.add(entity);
        return entity;
    }

    private abstract class Spawned implements Entity {
        public void remove() {
            entities.remove(this);
        }
    }

    private class DroppedItem extends Spawned implements Item {
    }

    private class Person extends Spawned implements Player {
    }

    private class Falling extends Spawned implements FallingBlock {
        private final Material material;

        Falling(Material material) {
            this.material = material;
        }

        public Material getMaterial() {
            return material;
        }
    }

    /** A hopper's inventory: its stacks in order. */
    private static class Box implements Inventory {
        private final List<ItemStack> stacks = new ArrayList<ItemStack>();

        /**
         * Appends stacks unmerged with no slot limit and returns an empty map; Bukkit returns the
         * stacks that did not fit.
         */
        public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
            stacks.addAll(Arrays.asList(items));
            return new HashMap<Integer, ItemStack>();
        }

        public void remove(Material material) {
            stacks.removeIf(stack -> stack.getType() == material);
        }

        /**
         * Bukkit gives one entry per slot, null when empty; this gives only the held stacks.
         */
        public ItemStack[] getContents() {
            return stacks.toArray(new ItemStack[0]);
        }
    }
}
