/*
 * Keeps a data source and declares no methods of its own.
 */
package com.velbedor.image.creation.model.repository

import com.velbedor.image.creation.model.repository.datasource.DataSource

class HsAiRepository(
    private val hsAiDataSource: DataSource
)
