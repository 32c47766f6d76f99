// Stand-in for Glide's GlideExecutor as its engine jobs are handed one (only a type here).
package executor

interface TaskExecutor
