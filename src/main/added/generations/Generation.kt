package generations

import holders.JobHolder

/** One generation of a running session: its holder owns the job that the next generation cancels. */
class Generation(val holder: JobHolder)
