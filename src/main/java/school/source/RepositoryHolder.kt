/*
 * Wraps one ClassSelectionViewModel, exposed as repository.
 */
package school.source

import classes.ClassSelectionViewModel

class RepositoryHolder(val repository: ClassSelectionViewModel)
