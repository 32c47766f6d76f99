// Stand-in for the pool Glide's engine job factory takes its jobs from (only a type here).
package pools

interface InstancePool
