package forms.model

import app.school.Section

/** One page of the forms the menu's school offers. */
class ItemsPage(val items: List<Section>)
