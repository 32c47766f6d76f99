package app.diff

import androidx.paging.PagingSource
import app.athleticmodels.AthleticScore
import app.athletics.AthleticScoresViewModel

/**
 * The paging-source factory of a list, by kind; kind 18 (the athletics games) is the one in use: a
 * new source of the view model's data source factory, which keeps it to invalidate on a new filter.
 */
class SwitchFactory(val kind: Int, val target: Any) : () -> PagingSource<Int, AthleticScore> {
    override fun invoke(): PagingSource<Int, AthleticScore> = when (kind) {
        else -> (target as AthleticScoresViewModel).athleticsDataSourceFactory.create()
    }
}
